package unnamed;

import app.NegarApp;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import sama.framework.app.AppCanvas;
import sama.framework.app.RecordStorage;

/** Persistent singleton holding the application settings. */
public final class Settings {

	/**
	 * Starts at -1 until loaded; setSelectedIndex() writes the record only when the value actually
	 * changes.
	 */
	private int selectedIndex = -1;

	/**
	 * These initializers are the defaults only for fields the constructor does not read before a
	 * load failure.
	 */
	public int version = 2;
	/**
	 * On a failed load this becomes 0, or 1 when the platform string starts with "sony" in any
	 * letter case.
	 */
	public int platformId = -1; // 1: sony

	/* General options */
	public boolean showHints = false;
	public boolean fullScreen = false;
	public boolean vibrate = false;
	public int speed = 5;
	public int difficulty = 5;
	public int level = 5;
	public boolean musicOn = false;
	public boolean soundOn = true;
	/**
	 * On a failed load a screen narrower than 240 pixels gets theme 6 instead; a stored theme is
	 * never replaced.
	 */
	public byte themeId = 16;
	public byte cityIndex = 0;
	private String profileName = "";
	public boolean autoSave = true;
	public int memoryMode = -1;
	public boolean tutorialDone = true;
	public boolean debugMode = false;
	public int score = 0;
	public boolean hintsUsed = false;
	public boolean notifications = false;
	public ClockTime lastSeenTime = null;
	public PersianDate lastSeenDate = null;
	public int coins = 0;
	/* Stored after coins, so a record written before them still loads */
	public boolean activated = false;
	/** True shows the splash page at startup. */
	public boolean introShown = true;
	public boolean firstLaunchPending = true;
	public boolean menuIntroShown = false;
	public boolean effectsOn = true;
	public boolean spEnabled = true;
	public boolean fajrEnabled = false;
	public boolean zohrEnabled = false;
	public boolean shabEnabled = false;
	public boolean azanTypeEnabled = false;
	public int startupMode = 0;
	public int launchCount = 0;
	public int calendarType = 0;
	public int fajrMinutes = 0;
	public int zohrMinutes = 0;
	public int shabMinutes = 0;
	public int azanLevel = 3;
	public int alarmMode = 1;
	public int keyboardType = 0;
	public int viewMode = 0;

	/** The prayer-time cities 1 to 29: cityIndex n (n > 0) names cityNames[n - 1]. */
	public static String[] cityNames = new String[29];

	static {
		System.arraycopy(SettingsData.cityNames, 1, cityNames, 0, 29);
	}

	/* Singleton */
	private static Settings instance = null;

	/** Encoded label table. */
	public short[][] labelGlyphs = {{169, 131, 169, 85}, {169, 131, 135, 165, 48, 76}, {169, 131, 65, 71, 48, 60},
			{169, 115, 90, 58, 168, 69}, {169, 59, 64, 169, 129}, {169, 49, 74, 168, 73}, {165, 148, 66, 64, 131, 135},
			{165, 64, 119, 58, 130}, {165, 48, 130, 149, 66, 134}, {157, 164, 130, 49, 128}, {157, 58, 130, 169, 69},
			{137, 130, 73, -2, 175, 165, 168, 135}, {131, 119, 158}, {129, 169, 59, 134, 169, 69},
			{129, 67, 148, 168, 69}, {123, 168, 131, 51}, {123, 70, 66, 168, 69}, {123, 66, 66, 134, 151},
			{119, 58, 130, 83, 130, 135}, {119, 48, 130, 169, 129}, {87, 128, 65, 49, 68}, {87, 72},
			{83, 130, 71, 168, 69}, {83, 130, 71, 168, 67, 118, 168, 61}, {79, 130, 79, 168, 69},
			{71, 118, 58, 134, -2, 71, 86, 134, 125}, {165, 66, 134, 131, 99, 164, 168, 125}, {59, 70, 134, 169, 69},
			{49, 168, 123, 64, 151}};

	/** Values associated with the encoded labels. */
	public short[] labelCodes = {1095, 125, 70, 153, 482, 225, 462, 261, 367, 16, 290, 994, 934, 601, 549, 1049, 566, 760,
			348, 682, 730, 739, 816, 854, 896, 453, 1119, 1183, 882, 1223};

	static {
		/* Theme catalog */
		final String[] themeCatalog = {"/i/th1", "/i/th2", "/i/th3", "/i/th4"};
	}

	/** Returns a reference to the shared settings singleton */
	public static Settings getInstance() {
		// Created on first call, which also loads the stored record.
		if (instance == null)
			instance = new Settings();
		return instance;
	}

	/** Constructs a new set of persistent Settings */
	public Settings() {
		// Fields read before an exception keep their loaded values; the catch then overwrites
		// platformId, score, lastSeenDate and lastSeenTime even if they were already read.
		try {
			/* Load saved settings */
			DataInputStream in = RecordStorage.openInput("settings");

			// This read order must match the write order in save() exactly, field for field; a
			// mismatch shifts every later value.
			this.version = in.readInt();
			// score occupies the second and eighteenth slots; the later read wins, and save()
			// writes the same value to both.
			this.score = in.readInt();
			this.platformId = in.readInt();
			this.showHints = in.readBoolean();
			this.fullScreen = in.readBoolean();
			this.vibrate = in.readBoolean();
			this.speed = in.readInt();
			this.difficulty = in.readInt();
			this.level = in.readInt();
			this.musicOn = in.readBoolean();
			this.soundOn = in.readBoolean();
			this.themeId = in.readByte();
			this.cityIndex = in.readByte();
			this.profileName = ListEntry.readString(in).toString();
			this.memoryMode = in.readInt();
			this.tutorialDone = in.readBoolean();
			this.selectedIndex = in.readInt();
			this.score = in.readInt();
			this.hintsUsed = in.readBoolean();
			// Stored as a decimal string; a non-numeric value throws NumberFormatException and
			// leaves every later field at its default.
			NegarApp.progCode = Long.parseLong(ListEntry.readString(in).toString());
			this.debugMode = in.readBoolean();
			this.notifications = in.readBoolean();
			this.lastSeenDate = ListEntry.readDate(in);
			this.lastSeenTime = ListEntry.readTime(in);
			this.coins = in.readInt();
			try {
				this.activated = in.readBoolean();
				this.introShown = in.readBoolean();
				this.firstLaunchPending = in.readBoolean();
				this.menuIntroShown = in.readBoolean();
				this.effectsOn = in.readBoolean();
				this.spEnabled = in.readBoolean();
				this.fajrEnabled = in.readBoolean();
				this.zohrEnabled = in.readBoolean();
				this.shabEnabled = in.readBoolean();
				this.azanTypeEnabled = in.readBoolean();
				this.startupMode = in.readInt();
				this.launchCount = in.readInt();
				this.calendarType = in.readInt();
				this.fajrMinutes = in.readInt();
				this.zohrMinutes = in.readInt();
				this.shabMinutes = in.readInt();
				this.azanLevel = in.readInt();
				this.alarmMode = in.readInt();
				this.keyboardType = in.readInt();
				this.viewMode = in.readInt();
			}
			catch (java.io.EOFException old) {
				// A record from before these fields: the rest keep their defaults.
			}
			RecordStorage.closeInput(in);
		}
		catch (Exception e) {
			/* Read platform */
			final String pfid = System.getProperty("microedition.platform");
			// Reset before the prefix test so any non-matching platform ends up as 0.
			this.platformId = 0;
			if (pfid != null && pfid.regionMatches(true, 0, "sony", 0, "sony".length()))
				this.platformId = 1;
			this.score = 0;
			// Fallback values replace the null initializers, so save() has a date and a time to
			// write.
			this.lastSeenDate = new PersianDate(1300, 1, 1);
			this.lastSeenTime = new ClockTime(12, 0);

			if (AppCanvas.getScreenWidth() < 240) {
				this.themeId = 6;
			}
		}
	}

	/** Saves modified settings. */
	public final void save() {
		try {
			DataOutputStream out = RecordStorage.openOutput();

			// Keep in step with the constructor's read order; a field added here must be read at
			// the same position there.
			out.writeInt(this.version);
			out.writeInt(this.score);
			out.writeInt(this.platformId);
			out.writeBoolean(this.showHints);
			out.writeBoolean(this.fullScreen);
			out.writeBoolean(this.vibrate);
			out.writeInt(this.speed);
			out.writeInt(this.difficulty);
			out.writeInt(this.level);
			out.writeBoolean(this.musicOn);
			out.writeBoolean(this.soundOn);
			out.writeByte(this.themeId);
			out.writeByte(this.cityIndex);
			ListEntry.writeString(out, this.profileName);
			out.writeInt(this.memoryMode);
			out.writeBoolean(this.tutorialDone);
			out.writeInt(this.selectedIndex);
			out.writeInt(this.score);
			out.writeBoolean(this.hintsUsed);
			ListEntry.writeString(out, String.valueOf(NegarApp.progCode));
			out.writeBoolean(this.debugMode);
			out.writeBoolean(this.notifications);
			ListEntry.writeDate(out, this.lastSeenDate);
			ListEntry.writeTime(out, this.lastSeenTime);
			out.writeInt(this.coins);
			out.writeBoolean(this.activated);
			out.writeBoolean(this.introShown);
			out.writeBoolean(this.firstLaunchPending);
			out.writeBoolean(this.menuIntroShown);
			out.writeBoolean(this.effectsOn);
			out.writeBoolean(this.spEnabled);
			out.writeBoolean(this.fajrEnabled);
			out.writeBoolean(this.zohrEnabled);
			out.writeBoolean(this.shabEnabled);
			out.writeBoolean(this.azanTypeEnabled);
			out.writeInt(this.startupMode);
			out.writeInt(this.launchCount);
			out.writeInt(this.calendarType);
			out.writeInt(this.fajrMinutes);
			out.writeInt(this.zohrMinutes);
			out.writeInt(this.shabMinutes);
			out.writeInt(this.azanLevel);
			out.writeInt(this.alarmMode);
			out.writeInt(this.keyboardType);
			out.writeInt(this.viewMode);

			// Stored under the same "settings" name the constructor opens.
			RecordStorage.saveOutput("settings", out);
		}
		catch (Exception e) {
			// Failures are only printed; the caller gets no signal and the stored record stays as
			// it was.
			e.printStackTrace();
		}
	}

	/** Returns an appropriate asset pack suffix for the selected theme. */
	public final String getThemeSuffix() {
		// Only themes 1 and 16 have an asset suffix; every other id, including unknown ones, maps
		// to "".
		switch (this.themeId) {
			case 1:
				return "-g";
			case 2:
				return "";
			case 3:
				return "";
			case 4:
				return "";
			case 5:
				return "";
			case 6:
				return "";
			case 7:
				return "";
			case 8:
				return "";
			case 9:
				return "";
			case 10:
				return "";
			case 11:
				return "";
			case 12:
				return "";
			case 13:
				return "";
			case 14:
				return "";
			case 15:
				return "";
			case 16:
				return "-b";
			default:
				return "";
		}
	}

	/** Returns a color for the top status bar for the selected theme. */
	public final int getTopColor() {
		// Colors are 0xRRGGBB ints; the default 16777215 is 0xFFFFFF.
		switch (themeId) {
			case 1:
				return 2507282;
			case 3:
				return 12402602;
			case 7:
				return 8082442;
			case 8:
				return 7751711;
			case 11:
				return 2264511;
			default:
				return 16777215;
		}
	}

	/** Returns a color for item highlights for the selected theme. */
	public final int getHighlightColor() {
		switch (themeId) {
			case 3:
				return 12402602;
			case 10:
				return 13802522;
			default:
				return 15383894;
		}
	}

	/** Returns a color for primary text for the selected theme. */
	public final int getTextColor() {
		switch (themeId) {
			case 3:
				return 12402602;
			case 7:
				return 8082442;
			case 8:
				return 7751711;
			case 9:
				return 2387113;
			case 10:
				return 9544746;
			case 11:
				return 2387113;
			case 13:
				return 11566352;
			case 14:
				return 1064368;
			default:
				return 14803425;
		}
	}

	/** Returns a color for borders for the selected theme. */
	public final int getBorderColor() {
		switch (themeId) {
			case 3:
				return 15823504;
			case 13:
				return 5209527;
			case 14:
				return 13608972;
			default:
				return 14803425;
		}
	}

	/** Returns a color for active selections for the selected theme. */
	public final int getSelectionColor() {
		switch (themeId) {
			case 3:
				return 16753856;
			default:
				return 16777215;
		}
	}

	/** Returns a color for buttons for the selected theme. */
	public final int getButtonColor() {
		switch (themeId) {
			case 16:
				return 7974608;
			default:
				return 11119017;
		}
	}

	/** Returns a color for titles for the selected theme. */
	public final int getHeaderColor() {
		switch (themeId) {
			case 16:
				return 6986167;
			default:
				return 11119017;
		}
	}

	/** Returns a color for links for the selected theme. */
	public final int getLinkColor() {
		switch (themeId) {
			case 16:
				return 1913726;
			default:
				return 5263440;
		}
	}

	/** Returns a color for icons for the selected theme. */
	public final int getIconColor() {
		switch (themeId) {
			case 1:
				return 8694574;
			case 3:
				return 14253514;
			case 4:
				return 9982520;
			case 5:
				return 5195349;
			case 6:
				return 99509;
			case 7:
				return 14206284;
			case 8:
				return 12555099;
			case 9:
				return 2657231;
			case 10:
				return 13161074;
			case 11:
				return 5748707;
			case 12:
				return 10184007;
			case 13:
				return 15643481;
			case 14:
				return 9886160;
			case 15:
				return 611435;
			case 16:
				return 6390455;
			default:
				return 7108720;
		}
	}

	/** Returns a secondary color for the selected theme. */
	public final int getSecondaryColor() {
		switch (themeId) {
			case 1:
				return 11520097;
			case 2:
				return 16155995;
			case 3:
				return 15835621;
			case 4:
				return 15834242;
			case 5:
				return 10918816;
			case 6:
				return 9157840;
			case 7:
				return 14800261;
			case 8:
				return 15256744;
			case 9:
				return 10603496;
			case 10:
				return 14410650;
			case 11:
				return 11066612;
			case 12:
				return 13608591;
			case 13:
				return 16504735;
			case 14:
				return 13887974;
			case 15:
				return 14081761;
			default:
				return 10075336;
		}
	}
	/** Returns a divider color for the selected theme. */
	public final int getDividerColor() {
		// Theme 5 has no case here and takes the default.
		switch (themeId) {
			case 1:
				return 16448937;
			case 2:
				return 16448937;
			case 3:
				return 16448937;
			case 4:
				return 14253514;
			case 6:
				return 14253514;
			case 7:
				return 14253514;
			case 8:
				return 14253514;
			case 9:
				return 14253514;
			case 10:
				return 14253514;
			case 11:
				return 14253514;
			case 12:
				return 14253514;
			case 13:
				return 14253514;
			case 14:
				return 14253514;
			case 15:
				return 14253514;
			case 16:
				return 14803425;
			default:
				return 14803425;
		}
	}

	/** Returns a main panel color for the selected theme. */
	public final int getPanelColor() {
		final int val1;
		switch (themeId) {
			case 1:
				val1 = 14084257;
				break;
			case 3:
				val1 = 16046578;
				break;
			case 4:
				val1 = 16773355;
				break;
			case 6:
				val1 = 15530495;
				break;
			case 7:
				val1 = 16513512;
				break;
			case 8:
				val1 = 16379874;
				break;
			case 9:
				val1 = 15069689;
				break;
			case 10:
				val1 = 16382950;
				break;
			case 11:
				val1 = 15529468;
				break;
			case 12:
				val1 = 16380396;
				break;
			case 13:
				val1 = 16379871;
				break;
			case 14:
				val1 = 15792632;
				break;
			case 15:
				val1 = 15529206;
				break;
			default:
				val1 = 15131093;
		}
		return val1;
	}

	/** Returns a shadow color for the selected theme. */
	public final int getShadowColor() {
		switch (themeId) {
			case 1:
				return 11520097;
			case 3:
				return 4794922;
			case 4:
				return 16037796;
			case 6:
				return 11459308;
			case 7:
				return 15063961;
			case 8:
				return 14794125;
			case 9:
				return 12246003;
			case 10:
				return 12438341;
			case 11:
				return 8564175;
			case 12:
				return 11893595;
			case 13:
				return 13675118;
			case 14:
				return 6215623;
			case 15:
				return 1674928;
			default:
				return 15131093;
		}
	}

	/** Returns a color for inactive selections and input focus for the selected theme. */
	public final int getFocusColor() {
		switch (themeId) {
			case 1:
				return 16448937;
			case 2:
				return 16448937;
			case 3:
				return 16448937;
			case 4:
				return 15728519;
			case 6:
				return 15728519;
			case 7:
				return 15858089;
			case 8:
				return 16509666;
			case 9:
				return 16448937;
			case 10:
				return 16448937;
			case 11:
				return 16448937;
			case 12:
				return 16448937;
			case 13:
				return 16448937;
			case 14:
				return 16448937;
			case 15:
				return 16448937;
			default:
				return 10351416;
		}
	}

	/** Returns an accent color for the selected theme. */
	public final int getAccentColor() {
		switch (themeId) {
			case 1:
				return 2571525;
			case 2:
				return 5131854;
			case 3:
				return 13924551;
			case 4:
				return 9835784;
			case 6:
				return 1527140;
			case 7:
				return 10779427;
			case 8:
				return 8603657;
			case 9:
				return 874636;
			case 10:
				return 5141000;
			case 11:
				return 2255263;
			case 12:
				return 2164224;
			case 13:
				return 10316054;
			case 14:
				return 2338480;
			case 15:
				return 12623;
			default:
				return 5131854;
		}
	}

	/** Returns a progress color for the selected theme. */
	public final int getProgressColor() {
		switch (themeId) {
			case 1:
				return 11389823;
			case 2:
				return 986895;
			case 3:
				return 11550623;
			case 4:
				return 7015426;
			case 6:
				return 1527140;
			case 7:
				return 7754764;
			case 8:
				return 8603657;
			case 9:
				return 874636;
			case 10:
				return 5141000;
			case 11:
				return 540264;
			case 12:
				return 2164224;
			case 13:
				return 6569990;
			case 14:
				return 552045;
			case 15:
				return 12623;
			default:
				return 986895;
		}
	}

	/** Returns a color for alerts, warnings and notices for the selected theme. */
	public final int getWarningColor() {
		switch (themeId) {
			case 3:
			case 7:
				// Themes 3 and 7 reuse the top bar color, so changing getTopColor() changes their
				// warning color too.
				return getTopColor();
			case 5:
				// Only theme 5 depends on screen width: wider than 300 pixels gets the first
				// color.
				if (AppCanvas.getScreenWidth() > 300)
					return 545655;
				else
					return 14803425;
			case 8:
			case 9:
			case 10:
			case 11:
				return 2387113;
			case 13:
				return 6564374;
			case 14:
				// Theme 14 warns in black (0x000000).
				return 0;
			default:
				return 14803425;
		}
	}

	/** Returns a color for errors and critical alerts for the selected theme. */
	public final int getErrorColor() {
		switch (themeId) {
			case 1:
				return 16711629;
			default:
				return 14548932;
		}
	}

	/** Returns the chosen prayer city's azan-time table, or an empty string while none is chosen. */
	public final String getAzanFile() {
		return this.cityIndex == 0 ? "" : cityNames[this.cityIndex - 1];
	}

	/** Returns the selected profile name, if any. */
	public final String getProfileName() {
		return this.profileName;
	}

	/** Selects a profile name for the settings. */
	public final void setProfileName(String profileName) {
		this.profileName = profileName;
		// Every change rewrites the whole settings record.
		save();
	}

	/** Returns the theme id as a string, or an empty string for theme 0. */
	public final String getThemeCode() {
		// Theme 0 maps to ""; others give the decimal id, e.g. 16 gives "16".
		if (this.themeId == 0)
			return "";
		return String.valueOf(this.themeId);
	}
	
	public final void setSelectedIndex(int value) {
		// Skipping unchanged values avoids rewriting the record on every call.
		if(selectedIndex!=value) {
			selectedIndex = value;
			save();
		}
	}
	
	public final int getSelectedIndex() {
		return selectedIndex;
	}
}
