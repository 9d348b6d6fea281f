package unnamed;

import org.junit.BeforeClass;
import org.junit.Test;

import sama.framework.app.AppCanvas;
import sama.framework.app.Application;

public class ProbeTest {
    @BeforeClass
    public static void boot() throws Exception {
        sama.framework.app.Host.start();
    }
    private static void key(int k) { AppCanvas.instance.keyPressed(k); }

    @Test
    public void date() throws Exception {
        SearchScreen2 s = new SearchScreen2(AppCanvas.getScreen());
        Application.appViewer.setScreen(s);
        key(-2);
        MarkerItem m = (MarkerItem) s.scene.getSelectedItem();
        System.out.println("date active " + m.isActive());
        key('1'); key('4'); key('0'); key('3'); key('0'); key('5'); key('0'); key('9');
        PersianDate d = m.getDate();
        System.out.println("date " + d.year + "/" + d.month + "/" + d.day);
        key(-4); key('7');
        d = m.getDate();
        System.out.println("date " + d.year + "/" + d.month + "/" + d.day);
        key(-2);
        MarkerItem e = (MarkerItem) s.scene.getSelectedItem();
        System.out.println("end " + e + " " + (e != m));
    }

    @Test
    public void editor() throws Exception {
        SearchScreen2 s = new SearchScreen2(AppCanvas.getScreen());
        Application.appViewer.setScreen(s);
        TextField f = (TextField) s.scene.getSelectedItem();
        f.setText(new StringBuffer("ab"));
        f.onPointerReleased(f.bounds.x + 5, f.bounds.y + 5);
        javax.microedition.lcdui.Display disp = javax.microedition.lcdui.Display.getDisplay(Application.instance);
        Thread.sleep(200);
        Object cur = disp.getCurrent();
        System.out.println("current " + cur);
        TextInputScreen t = (TextInputScreen) cur;
        System.out.println("str " + t.getString());
        t.setString("\u0633\u0644\u0627\u0645");
        javax.microedition.lcdui.Command ok = new javax.microedition.lcdui.Command("Ok", javax.microedition.lcdui.Command.OK, 2);
        t.commandAction(ok, t);
        Thread.sleep(200);
        System.out.println("current " + disp.getCurrent() + " text " + f.getText() + " screen " + AppCanvas.getScreen());
        key(-2);
        MarkerItem m = (MarkerItem) s.scene.getSelectedItem();
        m.onPointerReleased(0, 0);
        Thread.sleep(200);
        t = (TextInputScreen) disp.getCurrent();
        System.out.println("date str " + t.getString());
        t.setString("1402/11/03");
        t.commandAction(ok, t);
        PersianDate d = m.getDate();
        System.out.println("date " + d.year + "/" + d.month + "/" + d.day);
        key(-2); key(-2);
        AmountEntryScreen a = new AmountEntryScreen(null, 0, false);
        Application.appViewer.setScreen(a);
        TextInputBox b = (TextInputBox) a.scene.getSelectedItem();
        b.onPointerReleased(0, 0);
        Thread.sleep(200);
        t = (TextInputScreen) disp.getCurrent();
        System.out.println("num str " + t.getString() + " constraints " + t.getConstraints());
        t.setString("0042");
        t.commandAction(ok, t);
        System.out.println("num " + b.getText());
    }

    static class TimeForm extends FrameItem {
        IndicatorPanel f;
        TimeForm() { super(new short[0], null, (byte) 0); }
        protected void buildScene(BaseListView scene) {
            ClockTime t = new ClockTime(); t.hour = 7; t.minute = 30;
            f = new IndicatorPanel(scene, "/frm/i_ti.png", new short[0], t, null);
            scene.add(f);
        }
        protected void createCommands() { addCommand(new MenuEntry(0, new short[0]), 0); }
        public void onCommand(MenuEntry e) {}
    }

    @Test
    public void time() throws Exception {
        TimeForm s = new TimeForm();
        Application.appViewer.setScreen(s);
        ClockTime t = s.f.getTime();
        System.out.println("t " + t.hour + ":" + t.minute);
        key('0'); key('9'); key('4'); key('5');
        t = s.f.getTime();
        System.out.println("t " + t.hour + ":" + t.minute);
        key('2'); key('9');
        t = s.f.getTime();
        System.out.println("t " + t.hour + ":" + t.minute);
        key(-4); key('7'); key('7');
        t = s.f.getTime();
        System.out.println("t " + t.hour + ":" + t.minute);
    }
}
