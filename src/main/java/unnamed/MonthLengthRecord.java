package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class MonthLengthRecord extends Record {
	public int year;
	public int[] monthDays;

	public MonthLengthRecord(int id, int year, int[] lengths) {
		super(id);
		this.year = year;
		this.monthDays = lengths;
	}
	
	public final Record read(DataInputStream dis) throws IOException {
		int[] month = new int[12];
		for(int i = 0; i< 12; i++) {
			// Stored layout: twelve signed bytes of month lengths, then the id int, then the
			// year int. readByte is signed, so a stored value above 127 reads back negative.
			month[i] = dis.readByte();
		}
		return new MonthLengthRecord(dis.readInt(), dis.readInt(), month);
	}
	
	public final void write(DataOutputStream dos) throws IOException {
		for (int i = 0; i < 12; i++) {
			dos.writeByte(monthDays[i]);
		}
		dos.writeInt(this.id);
		dos.writeInt(year);
	}
	
	
	
	
}
