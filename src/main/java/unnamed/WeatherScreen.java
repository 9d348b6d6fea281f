/*
 * Shows weather for the chosen city: current readings, a current icon and four forecast days, all
 * read from the shared SettingsData instance. The update command either hands off to
 * MainScreen.launch or starts run on a new thread, which fetches a line-based text reply over
 * HTTP, stores fifteen lines into SettingsData, reshapes the wind, humidity, pressure and
 * temperature strings, saves, and repaints if this screen is still current. In low-memory mode
 * layoutContent builds a scrolling text list, and paintContent draws only that list when display
 * is null. Otherwise paintContent draws labels and separators and sets bounds and infoY, which the
 * three private painters read, so they must run after it.
 */
package unnamed;

import app.NegarApp;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.AppCanvas;

public final class WeatherScreen extends BufferedScreen implements Runnable {
   private Rect bounds;
   private int infoY;
   private ScrollList detailPanel;
   private PersianDate lastUpdated;

   public WeatherScreen() {
      super(null);
   }

   /**
    * Only in low-memory mode does this build detailPanel: one text block holding the update date,
    * time, current temperature and four forecast lines.
    */
   protected final void layoutContent() {
      if (this.lowMemory) {
         String[] dayNames = new String[]{"\u0634\u0646\u0628\u0647", "\u06cc\u06a9\u0634\u0646\u0628\u0647",
               "\u062f\u0648\u0634\u0646\u0628\u0647", "\u0633\u0647 \u0634\u0646\u0628\u0647",
               "\u0686\u0647\u0627\u0631\u0634\u0646\u0628\u0647", "\u067e\u0646\u062c\u0634\u0646\u0628\u0647",
               "\u062c\u0645\u0639\u0647"};
         SettingsData data = SettingsData.getInstance();
         PersianDate date = new PersianDate(data.updateDate);
         StringBuffer buffer;
         (buffer = new StringBuffer()).append("\u062a\u0627\u0631\u06cc\u062e \u0622\u062e\u0631\u06cc\u0646 \u0628\u0647 \u0631\u0648\u0632\u0631\u0633\u0627\u0646\u06cc: " + data.updateDate + "\n");
         buffer.append("\u0633\u0627\u0639\u062a \u0622\u062e\u0631\u06cc\u0646 \u0628\u0647 \u0631\u0648\u0632\u0631\u0633\u0627\u0646\u06cc: " + data.updateTime + "\n");
         buffer.append("\u062f\u0645\u0627: " + data.temperature + "\n");
         // Each increment moves one day on, so forecastRange1 is labelled with the weekday after
         // the update date, forecastRange2 with the one after that, and so on.
         date.day++;
         buffer.append(dayNames[PersianCalendar.weekdayOf(date)] + " (\u062d\u062f\u0627\u0642\u0644/\u062d\u062f\u0627\u06a9\u062b\u0631 \u062f\u0645\u0627): " + data.forecastRange1 + "\n");
         date.day++;
         buffer.append(dayNames[PersianCalendar.weekdayOf(date)] + " (\u062d\u062f\u0627\u0642\u0644/\u062d\u062f\u0627\u06a9\u062b\u0631 \u062f\u0645\u0627): " + data.forecastRange2 + "\n");
         date.day++;
         buffer.append(dayNames[PersianCalendar.weekdayOf(date)] + " (\u062d\u062f\u0627\u0642\u0644/\u062d\u062f\u0627\u06a9\u062b\u0631 \u062f\u0645\u0627): " + data.forecastRange3 + "\n");
         date.day++;
         buffer.append(dayNames[PersianCalendar.weekdayOf(date)] + " (\u062d\u062f\u0627\u0642\u0644/\u062d\u062f\u0627\u06a9\u062b\u0631 \u062f\u0645\u0627): " + data.forecastRange4 + "\n");
         ListRenderer font = ArabicFont2.getInstance();
         // Screens wider than 300 pixels encode and draw the list with ArabicFontRenderer.
         if (this.canvasWidth > 300) {
            font = ArabicFontRenderer.getInstance();
         }

         // The font that encodes the text is also handed to ScrollList for drawing, so glyph codes
         // and renderer match.
         short[] glyphs = font.encodeBuffer(buffer);
         Graphics graphics = this.getGraphics();
         this.detailPanel = new ScrollList(graphics, super.getContentRect(), glyphs, font, 14803425, true, null);
      }
   }

   protected final void paintContent(Graphics graphics) {
      // When display is null, detailPanel must already exist from layoutContent, since nothing
      // else is drawn.
      if (this.display == null) {
         this.detailPanel.paintList(graphics, false);
         return;
      }

      int headerHeight = this.display == null ? 30 : this.display.headerHeight;
      // The label block takes the upper-left quarter below the header; with headerHeight 30,
      // viewHeight 300 and canvasWidth 240 it starts at x 5, y 40, and is 120 wide and 110 high.
      this.bounds = new Rect(5, headerHeight + 10, this.canvasWidth / 2, this.viewHeight / 2 - headerHeight - 10);
      // The five glyph labels are drawn right-aligned at bounds.right(), one per row, and
      // paintLeftInfo draws the matching values left-aligned at bounds.x on the same rows.
      short[] label1 = new short[]{141, 134, 169, 87, 76, 28, 141, 134, 169, 83, 152, 130};
      short[] label2 = new short[]{131, 107, 64, 165, 158};
      short[] label3 = new short[]{65, 129, 121, -2, 165, 168, 135};
      short[] label4 = new short[]{91, 118, 168, 131};
      short[] label5 = new short[]{71, 48, 128, 169, 69, -2, 135, 49, 134};
      TextLayout layout = GlyphFont2.getIndexedInstance(CalendarScreen2.lightTextColor);
      // On large screens the ArabicFontRenderer instance with the same colour index replaces the
      // glyph font.
      if (NegarApp.mainScreen.largeScreen) {
         layout = ArabicFontRenderer.getInstanceAt(CalendarScreen2.lightTextColor);
      }

      int row = this.bounds.y;
      // With a height of 110 the step is 22, giving rows at y 40, 62, 84, 106 and 128.
      int step = this.bounds.height / 5;
      // On screens narrower than 240 pixels rows start 5 pixels higher and sit 5 pixels further
      // apart; paintLeftInfo repeats this arithmetic so values line up with labels.
      if (this.canvasWidth < 240) {
         step += 5;
         row -= 5;
      }

      layout.drawRightAligned(graphics, row, this.bounds.right(), label1);
      row += step;
      layout.drawRightAligned(graphics, row, this.bounds.right(), label2);
      row += step;
      layout.drawRightAligned(graphics, row, this.bounds.right(), label3);
      row += step;
      layout.drawRightAligned(graphics, row, this.bounds.right(), label4);
      // The fifth row is drawn at row + step without advancing row.
      layout.drawRightAligned(graphics, row + step, this.bounds.right(), label5);
      // infoY, 30 pixels below the label block or 23 on narrow screens, is the top of the forecast
      // strip read by paintRightInfo and paintDays.
      this.infoY = this.bounds.bottom() + 30;
      if (this.canvasWidth < 240) {
         this.infoY -= 7;
      }

      Image line = ImageLoader.loadImage("/gfx/we/li.bin");
      ImageTiler.drawHorizontalTiled(graphics, this.infoY, 10, this.canvasWidth - 10, line, line.getWidth() / 2 - 10, line.getWidth() / 2 - 10);
      Image verticalLine = ImageLoader.loadImage("/gfx/we/vli.bin");
      // Vertical lines fall at each quarter of the width, splitting the strip into four forecast
      // columns; at canvasWidth 240 they are at x 60, 120 and 180.
      int column = this.canvasWidth / 4;

      for(int index = 0; index < 3; ++index) {
         ImageTiler.drawVerticalTiled(graphics, column + index * column, this.infoY, this.infoY + 70, verticalLine, verticalLine.getHeight() / 2 - 5, verticalLine.getHeight() / 2 - 5);
      }

      // Without a stored update date the screen shows only the labels and separators.
      if (SettingsData.getInstance().updateDate != null) {
         this.paintLeftInfo(graphics);
         this.paintRightInfo(graphics);
         this.paintDays(graphics);
      }

   }

   /**
    * Draws the five current readings left-aligned at bounds.x on the label rows; reading and
    * feelsLike go through encode, while the three normalized strings go through encodeString.
    */
   private void paintLeftInfo(Graphics graphics) {
      SettingsData data = SettingsData.getInstance();
      TextLayout layout = GlyphFont2.getIndexedInstance(CalendarScreen2.lightTextColor);
      if (NegarApp.mainScreen.largeScreen) {
         layout = ArabicFontRenderer.getInstanceAt(CalendarScreen2.lightTextColor);
      }

      int row = this.bounds.y;
      int step = this.bounds.height / 5;
      if (this.canvasWidth < 240) {
         step += 5;
         row -= 5;
      }

      layout.drawLeftAligned(graphics, row, this.bounds.x, layout.encode(data.reading));
      row += step;
      layout.drawLeftAligned(graphics, row, this.bounds.x, layout.encode(data.feelsLike));
      row += step;
      layout.drawLeftAligned(graphics, row, this.bounds.x, layout.encodeString(data.windSpeed));
      row += step;
      layout.drawLeftAligned(graphics, row, this.bounds.x, layout.encodeString(data.humidity));
      layout.drawLeftAligned(graphics, row + step, this.bounds.x, layout.encodeString(data.pressure));
   }

   private void paintRightInfo(Graphics graphics) {
      SettingsData data;
      // A currentIcon of -2 suppresses both the icon and the weekday and temperature line.
      if ((data = SettingsData.getInstance()).currentIcon != -2) {
         // The icon is centred between the label block's right edge and the screen's right edge,
         // and vertically around half the block's bottom plus 10.
         int centerX = (this.canvasWidth + this.bounds.right()) / 2;
         int centerY = this.bounds.bottom() / 2 + 10;
         // For icon 1 an extra image is drawn 10 pixels right of centre first, so the numbered
         // icon is painted over it.
         if (data.currentIcon == 1) {
            graphics.drawImage(ImageLoader.loadImage("/gfx/we/0.bin"), centerX + 10, centerY, Graphics.VCENTER | Graphics.HCENTER);
         }

         Image icon;
         // The stored number picks the image file; a failed load leaves the icon out.
         if ((icon = ImageLoader.loadImage("/gfx/we/" + data.currentIcon + ".bin")) != null) {
            graphics.drawImage(icon, centerX, centerY, Graphics.VCENTER | Graphics.HCENTER);
         }

         TextLayout layout = ArabicFont.getScaledInstance(CalendarScreen2.lightTextColor);
         if (NegarApp.mainScreen.largeScreen) {
            layout = ArabicFontRenderer.getInstanceAt(CalendarScreen2.lightTextColor);
         }

         String[] dayNames = new String[]{"\u0634\u0646\u0628\u0647", "\u06cc\u06a9\u0634\u0646\u0628\u0647",
               "\u062f\u0648\u0634\u0646\u0628\u0647", "\u0633\u0647 \u0634\u0646\u0628\u0647",
               "\u0686\u0647\u0627\u0631\u0634\u0646\u0628\u0647", "\u067e\u0646\u062c\u0634\u0646\u0628\u0647",
               "\u062c\u0645\u0639\u0647"};
         String text = dayNames[PersianCalendar.weekdayOf(data.updateDate)] + "   " + data.temperature;
         // The weekday of the update date and the temperature are centred just above the strip,
         // one font height plus 5 pixels above infoY.
         layout.drawLine(graphics, this.infoY - layout.height - 5, centerX, layout.encode(text));
      }
   }

   /**
    * Fills the four columns right to left, with day 0, the day after the update, in the rightmost;
    * at canvasWidth 240 the column is 60 and the centres are 210, 150, 90 and 30.
    */
   private void paintDays(Graphics graphics) {
      SettingsData data;
      if ((data = SettingsData.getInstance()).currentIcon != -2) {
         TextLayout layout = GlyphFont2.getIndexedInstance(CalendarScreen2.lightTextColor);
         if (NegarApp.mainScreen.largeScreen) {
            layout = ArabicFont.getScaledInstance(CalendarScreen2.lightTextColor);
         }

         String[] dayNames = new String[]{"\u0634\u0646\u0628\u0647", "\u06cc\u06a9\u0634\u0646\u0628\u0647",
               "\u062f\u0648\u0634\u0646\u0628\u0647", "\u0633\u0647 \u0634\u0646\u0628\u0647",
               "\u0686\u0647\u0627\u0631\u0634\u0646\u0628\u0647", "\u067e\u0646\u062c\u0634\u0646\u0628\u0647",
               "\u062c\u0645\u0639\u0647"};
         PersianDate date = new PersianDate(data.updateDate);
         int column = this.canvasWidth / 4;
         int top = this.infoY + 5;

         for(int day = 0; day < 4; ++day) {
            // Each pass moves the date on one day before its weekday is drawn at the column top.
            date.day++;
            PersianCalendar.advanceDay(date);
            int centerX = this.canvasWidth - column * day - column / 2;
            layout.drawLine(graphics, top, centerX, layout.encode(dayNames[PersianCalendar.weekdayOf(date)]));
            Image icon = null;
            String range = null;
            // Forecast n pairs forecastIconn, loaded from its file with an s suffix, with
            // forecastRangen.
            if (day == 0) {
               icon = ImageLoader.loadImage("/gfx/we/" + data.forecastIcon1 + "s.bin");
               range = data.forecastRange1;
            } else if (day == 1) {
               icon = ImageLoader.loadImage("/gfx/we/" + data.forecastIcon2 + "s.bin");
               range = data.forecastRange2;
            } else if (day == 2) {
               icon = ImageLoader.loadImage("/gfx/we/" + data.forecastIcon3 + "s.bin");
               range = data.forecastRange3;
            } else if (day == 3) {
               icon = ImageLoader.loadImage("/gfx/we/" + data.forecastIcon4 + "s.bin");
               range = data.forecastRange4;
            }

            if (icon != null) {
               // The icon centre sits 40 pixels below the column top, 45 on large screens, and 5
               // pixels higher on narrow screens.
               int offset = 40;
               if (NegarApp.mainScreen.largeScreen) {
                  offset += 5;
               }

               graphics.drawImage(icon, centerX, top + offset - (this.canvasWidth < 240 ? 5 : 0), Graphics.VCENTER | Graphics.HCENTER);
            }

            // The range text is drawn 65 pixels below the column top, or 51 on narrow screens.
            layout.drawLine(graphics, top + 65 - (this.canvasWidth < 240 ? 14 : 0), centerX, layout.encode(range));
         }

      }
   }

   protected final void createCommands() {
      short[] backLabel = {79, 128, 49, 66, 60, -3, 59, 168};
      short[] updateLabel = {165, 60, -2, 131, 65, 129, 131, 123, 168, 67, 50};
      short[] settingsLabel = {169, 67, 156, 136, 168, 167, -2, 119, 58, 130};
      short[] menuLabel = {165, 168, 129, 79, 118, 158};
      // The entry with id 1 goes alone to slot 0; ids 2, 3 and 4 go to slot 1. onCommand acts on
      // ids 1, 3 and 4, and id 2 reaches its default case.
      this.rightCommand = new MenuEntry(2, backLabel);
      this.leftCommand = new MenuEntry(1, menuLabel);
      this.addCommand(this.leftCommand, 0);
      this.addCommand(this.rightCommand, 1);
      this.addCommand(new MenuEntry(3, updateLabel), 1);
      this.addCommand(new MenuEntry(4, settingsLabel), 1);
   }

   protected final void paintHeader(Graphics graphics) {
      // The weekday is that of the stored update date shown below.
      int weekday = SettingsData.getInstance().updateDate != null ? PersianCalendar.weekdayOf(SettingsData.getInstance().updateDate) : 0;
      // In low-memory mode the header draws its own 30-pixel bar and divider with fixed colours,
      // then the title and city right-aligned and the weekday and date left-aligned.
      if (this.lowMemory) {
         graphics.setColor(801666);
         graphics.fillRect(0, 0, this.canvasWidth, 30);
         graphics.setColor(204359);
         graphics.drawLine(0, 29, this.canvasWidth, 29);
         GlyphFont font = GlyphFont.getInstance(14803425);
         short[] title = new short[]{169, 107, 74, 168, 99, 168, 159, -2, 175, 167, -2, 65, -2, 59, 64, 169, 49, 50};
         font.drawRightAligned(graphics, -1, this.canvasWidth - 5, title);
         short[] cityGlyphs = SettingsData.getInstance().getCityGlyphs();
         font.drawRightAligned(graphics, 12, this.canvasWidth - 5, cityGlyphs);
         this.lastUpdated = SettingsData.getInstance().updateDate;
         SmallLabel label = SmallLabel.getInstance(14803425);
         font.drawLeftAligned(graphics, -1, 5, CalendarConstants.dayGlyphs[weekday]);
         label.drawDate(graphics, 5, 12, this.lastUpdated);
         return;
      }

      ListRenderer font = GlyphFont.getInstance(this.display.textColor);
      if (NegarApp.mainScreen.largeScreen) {
         font = ArabicFontRenderer.getInstance();
      }

      short[] title = new short[]{169, 107, 74, 168, 99, 168, 159, -2, 175, 167, -2, 65, -2, 59, 64, 169, 49, 50};
      int shift = 0;
      // Large screens raise all header text 9 pixels and swap to larger fonts.
      if (NegarApp.mainScreen.largeScreen) {
         shift += 9;
      }

      font.drawRightAligned(graphics, -1 - shift, this.canvasWidth - 5, title);
      short[] cityGlyphs = SettingsData.getInstance().getCityGlyphs();
      font.drawRightAligned(graphics, 12 - shift, this.canvasWidth - 5, cityGlyphs);
      this.lastUpdated = SettingsData.getInstance().updateDate;
      CellImage label = SmallLabel.getInstance(this.display.textColor);
      if (NegarApp.mainScreen.largeScreen) {
         label = LargeLabel.getInstance(this.display.textColor);
      }

      // Weekday 6, or a holiday on the update date, switches the font to the selected colour
      // before the weekday is drawn.
      if (weekday == 6 || CalendarStore.getInstance().hasHoliday(this.lastUpdated, weekday)) {
         font.setColor(CalendarScreen2.selectedColor);
      }

      // The inner call draws the weekday, and its returned value plus 8 is the x where the
      // following encoded label starts.
      font.drawLeftAligned(graphics, -1 - shift, font.drawLeftAligned(graphics, -1 - shift, 5, CalendarConstants.dayGlyphs[weekday]) + 5 + 3,
            font.encode("\u0628\u0647 \u0631\u0648\u0632\u0631\u0633\u0627\u0646\u06cc:"));
      int labelY = 12;
      if (NegarApp.mainScreen.largeScreen) {
         labelY = 10;
      }

      label.drawDate(graphics, 5, labelY, this.lastUpdated);
   }

   public final void onResume() {
      super.onResume();
      // A resumed screen repaints only while visible, picking up data saved meanwhile.
      if (this.visible) {
         this.refresh();
      }

   }

   public final void onCommand(MenuEntry entry) {
      switch(entry.getId()) {
      case 1:
         // Id 1 opens the main menu, id 3 starts an update, and id 4 opens a settings screen that
         // is given this screen.
         this.canvas.setScreen(MainMenu2.getInstance());
         return;
      case 3:
         // Without activation MainScreen shows the notice; otherwise the download runs on a new
         // thread.
         if (Store.activated) {
            MainScreen.launch(this);
            return;
         }

         (new Thread(this)).start();
         return;
      case 4:
         this.canvas.setScreen(new MainMenuScreen3(this));
         break;
      default:
         break;
      }

   }

   /**
    * Any parse failure, including null or non-numeric text, yields -1; values outside the byte
    * range wrap through byteValue, so 300 gives 44.
    */
   private static byte parseByte(String text) {
      try {
         return Integer.valueOf(text).byteValue();
      } catch (Exception e) {
         return -1;
      }
   }

   /**
    * Keeps the temperature text up to, but not including, the first '&' and prefixes a fixed
    * character. Text with no '&', or empty text, makes charAt throw
    * StringIndexOutOfBoundsException, which reaches the catch in run.
    */
   private static void stripAfterAmpersand(SettingsData data) {
      int index = 0;

      char current;
      for(current = data.temperature.charAt(0); current != '&'; current = data.temperature.charAt(index)) {
         ++index;
      }

      data.temperature = "\u0652" + data.temperature.substring(0, index);
   }

   /**
    * After separator normalization, swaps the parts around the first space: "1,013.2 hPa" becomes
    * "1013/2 hPa" and then "hPa   1013/2". Text without a space keeps only the separator change;
    * empty text throws from charAt.
    */
   private void normalizePressure(SettingsData data) {
      data.pressure = normalizeSeparators(data.pressure);
      char current = data.pressure.charAt(0);

      int index;
      for(index = 0; current != ' '; current = data.pressure.charAt(index)) {
         ++index;
         if (index == data.pressure.length()) {
            return;
         }
      }

      data.pressure = data.pressure.substring(index + 1) + "   " + data.pressure.substring(0, index);
   }

   private void normalizeHumidity(SettingsData data) {
      data.humidity = normalizeSeparators(data.humidity);
      char current = data.humidity.charAt(0);

      int index;
      for(index = 0; current != ' '; current = data.humidity.charAt(index)) {
         ++index;
         if (index == data.humidity.length()) {
            return;
         }
      }

      // Swaps the halves around the first space like the pressure, so "% 8" becomes "8   %".
      data.humidity = data.humidity.substring(index + 1) + "   " + data.humidity.substring(0, index);
   }

   /**
    * Drops a leading run of A to Z and the spaces after it, then normalizes like pressure; "NW
    * 15.5 km/h" loses "NW " (length 3), becomes "15/5 km/h", and ends as "km/h   15/5".
    */
   private void normalizeWind(SettingsData data) {
      int prefixLength = 0;

      // skip the leading upper-case word and the spaces after it
      char current;
      for(current = data.windSpeed.charAt(0); current >= 'A' && current <= 'Z'; current = data.windSpeed.charAt(prefixLength)) {
         ++prefixLength;
      }

      while(current == ' ') {
         ++prefixLength;
         current = data.windSpeed.charAt(prefixLength);
      }

      data.windSpeed = (new StringBuffer(data.windSpeed)).delete(0, prefixLength).toString();
      data.windSpeed = normalizeSeparators(data.windSpeed);
      current = data.windSpeed.charAt(0);

      int index;
      for(index = 0; current != ' '; current = data.windSpeed.charAt(index)) {
         ++index;
         if (index == data.windSpeed.length()) {
            return;
         }
      }

      data.windSpeed = data.windSpeed.substring(index + 1) + "   " + data.windSpeed.substring(0, index);
   }

   // replaces every '.' with '/' and removes every ','
   private static String normalizeSeparators(String text) {
      // Each loop pass re-scans text from the start after one change. All '.' replacements finish
      // before any ',' is removed, and text is refreshed after each deletion because later indices
      // shift; "1,234.5" ends as "1234/5".
      StringBuffer buffer = new StringBuffer(text);

      while(true) {
         int index;
         if ((index = text.indexOf(".")) < 0) {
            while((index = text.indexOf(",")) >= 0) {
               buffer.deleteCharAt(index);
               text = buffer.toString();
            }

            return text;
         }

         buffer.setCharAt(index, '/');
         text = buffer.toString();
      }
   }

   /**
    * Runs on its own thread after the update command: it shows a progress box, reads the whole
    * reply as UTF-8 characters into buffer, and parses only when reading succeeded.
    */
   public final void run() {
      this.showProgressBox();
      StringBuffer buffer = new StringBuffer();

      try {
         HttpConnection connection;
         String url = "http://www.weather.example/weather/index.php?city=" + SettingsData.getInstance().getCityName();
         // The system property negar.weather.server (scheme, host and port) points the request at
         // another server, such as a stand-in on this machine.
         String server = System.getProperty("negar.weather.server");
         if (server != null) {
            url = server + url.substring(url.indexOf("/weather/"));
         }
         (connection = (HttpConnection)Connector.open(url, 1, true)).setRequestMethod("GET");
         connection.setRequestProperty("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
         connection.setRequestProperty("Accept-Language", "en-us,en;q=0.5");
         // The reply is read as plain text, so no compressed encoding is accepted.
         connection.setRequestProperty("Accept-Encoding", "identity");
         connection.setRequestProperty("Accept-Charset", "ISO-8859-1,utf-8;q=0.7,*;q=0.7");
         InputStream stream = connection.openInputStream();
         Reader reader = new InputStreamReader(stream, "UTF-8");

         int read;
         // The reply is read one character at a time until end of stream.
         while((read = reader.read()) != -1) {
            buffer.append((char)read);
         }

         reader.close();
         stream.close();
         connection.close();
      } catch (IOException e) {
         if (AppCanvas.getScreen() == this) {
            this.showDialog("\u062e\u0637\u0627 \u062f\u0631 \u062f\u0631\u06cc\u0627\u0641\u062a \u0627\u0637\u0644\u0627\u0639\u0627\u062a");
         }
         return;
      }

      SettingsData data = SettingsData.getInstance();

      try {
         // Date and time are stamped before parsing, so they persist even if a line is missing.
         // Lines must follow a fixed order: 0 to 5 are readings, 6 the current icon, then icon and
         // range pairs for four days.
         data.updateDate = PersianCalendar.today();
         data.updateTime = ReminderScreen.currentTime();
         String[] lines = AmountFormatter.split(buffer.toString(), "\n");
         data.reading = lines[0];
         data.feelsLike = lines[1];
         data.windSpeed = lines[2];
         data.humidity = lines[3];
         data.pressure = lines[4];
         data.temperature = lines[5];
         data.currentIcon = parseByte(lines[6]);
         data.forecastIcon1 = parseByte(lines[7]);
         data.forecastRange1 = lines[8];
         data.forecastIcon2 = parseByte(lines[9]);
         data.forecastRange2 = lines[10];
         data.forecastIcon3 = parseByte(lines[11]);
         data.forecastRange3 = lines[12];
         data.forecastIcon4 = parseByte(lines[13]);
         data.forecastRange4 = lines[14];
         // Wind, humidity, pressure, then temperature are reshaped in turn; an exception in one
         // skips those after it, and the empty catch lets save still run with whatever was set.
         this.normalizeWind(data);
         this.normalizeHumidity(data);
         this.normalizePressure(data);
         stripAfterAmpersand(data);
      } catch (Exception e) {
      }

      data.save();
      // Repainting happens only if this screen is still current; in low-memory mode layoutContent
      // first rebuilds the list from the new data.
      if (AppCanvas.getScreen() == this) {
         this.markFinished();
         if (!this.lowMemory) {
            this.refresh();
         } else {
            this.layoutContent();
         }

         this.refresh();
      }

   }
}
