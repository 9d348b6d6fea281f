/*
 * Moves a position back and forth through four timed stages, stepped by repeated advance calls.
 * running turns false once a stopped timer has no further stage to hand over to.
 */
package unnamed;

public final class StagedCounter {
	public int position;
	private int duration0 = 150, duration1 = 150, duration2 = 150, duration3 = 150, len0, len1, len2, len3;
	private ProgressTimer ticker;
	private int stage = 0;
	public boolean running;
	
	public StagedCounter(int x, int distance, int length) {
		len0 = distance+7;
		len1 = 11;
		len2 = 6;
		len3 = 2;
		
		
		running = true;
		this.stage = 0;
	}
	
	// Runs four ticker stages in turn, alternating the direction of the position.
	public final void advance() {		
		if(ticker == null)
			this.ticker = new ProgressTimer(duration0, len0);
		
		if(stage == 0 && !ticker.running) {
			ticker = new ProgressTimer(duration1, len1);
			stage = 1;
		}
		
		if(stage == 1 && !ticker.running) {
			ticker = new ProgressTimer(duration2, len2);
			stage = 2;
		}
		
		if(stage == 2 && !ticker.running) {
			ticker = new ProgressTimer(duration3, len3);
			
			stage = 3;
		}
		
		if(!ticker.running) {
			running = false;
		}
		
		// Stage 0 rises to len0, stage 1 falls by len1, stage 2 rises by len2 and stage 3 falls by
		// len3. If each timer runs from 0 to its length, the position ends at distance + 7 - 11 +
		// 6 - 2 = distance.
		ticker.update();
		this.position = ticker.value;
		if(stage == 1)
			position = len0 - position;
		if(stage == 2)
			position = len0 - len1 + position;
		if(stage == 3)
			position = len0 - len1 + len2 - position;
	}
	
}
