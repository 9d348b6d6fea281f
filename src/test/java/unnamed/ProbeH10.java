package unnamed;

import org.junit.BeforeClass;
import org.junit.Test;
import sama.framework.app.AppCanvas;
import sama.framework.app.Application;

public class ProbeH10 {
    @BeforeClass public static void boot() throws Exception { sama.framework.app.Host.start(); }

    static void key(int k) { AppCanvas.instance.keyPressed(k); }
    static Object cur() { return AppCanvas.getScreen(); }

    @Test public void probe() throws Exception {
        GroupRepository.getInstance().add(new CostGroupItem(-1, -1, "g", true));
        HomeMenuScreen home = new HomeMenuScreen(null);
        Application.appViewer.setScreen(home);
        System.out.println("home " + cur());
        key(-5);
        System.out.println("after select " + cur());
        Application.appViewer.setScreen(new PaymentMenuScreen(home));
        key(-5);
        System.out.println("after select pm " + cur());
        key(-5);
        System.out.println("after select field " + cur());
        key(-7);
        System.out.println("after pick " + cur());
        for (int i = 0; i < 6; i++) key(-2);
        key('1'); key('2');
        Thread.sleep(500);
        key(-7);
        System.out.println("after save " + cur());
        System.out.println(TransactionLedger.getInstance().getAllRecords());
    }
}
