/*
 * Holds one route section's caption, codes, highway and road names, geometry, gates, icons, lanes,
 * POIs and voice guidance as public fields. Two caches sit beside the parsed data. One is a
 * formatted terminal string with a flag recording whether it has been set. The other is an array
 * of SectionIcon objects from the view package.
 */
package net.quabeto.zenrin.nw.android2.app.navi.xml;

import net.quabeto.zenrin.nw.android2.app.navi.view.SectionIcon;

public class NaviSection {
	public int attr_sect;
	public String caption;
	public String[] code;
	public int limited_highway_opt;
	public String in_ic_name_opt;
	public String in_ic_flag_opt;
	public String terminal_opt;
	public String terminal_text_opt;
	public String out_ic_name_opt;
	public String out_ic_flag_opt;
	public String viapass_opt;
	public int pay_opt;
	public String roadname1_opt;
	public String roadname2_opt;
	public String officialroadname_opt;
	public String popularroadname_opt;
	public String image_url_opt;
	public LineDvc line_dvc;
	public NaviObjectPoint[] ticketgate;
	public NaviObjectPoint[] doorway;

	public Icon[] icon;
	public Lane[] lane;
	public POI[] poi;
	public POI[] poiz;
	public VoiceInfo voice_info;

	private String mTerminalInfoFormatted = null;
	/**
	 * A separate flag lets a null formatted value still count as already computed. Only
	 * setTerminalInfoFormatted sets it.
	 */
	private boolean mSetTerminalInfoFormatted = false;
    private SectionIcon[] sectionIcons = null;

	public String getTerminalInfoFormatted() {
		return mTerminalInfoFormatted;
	}

	public boolean isSetTerminalInfoFormatted() {
		return mSetTerminalInfoFormatted;
	}

	/**
	 * Marks the cache as set even when the argument is null.
	 */
	public void setTerminalInfoFormatted(String terminalInfoFormatted) {
		mTerminalInfoFormatted = terminalInfoFormatted;
		mSetTerminalInfoFormatted = true;
	}

    /**
     * Returns null until setSectionIcons has been called.
     */
    public SectionIcon[] getSectionIcons() {
        return this.sectionIcons;
    }

    public void setSectionIcons(SectionIcon[] sectionIcons) {
        this.sectionIcons = sectionIcons;
    }
}
