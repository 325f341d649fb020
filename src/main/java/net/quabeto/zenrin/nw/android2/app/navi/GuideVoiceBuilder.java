/*
 * Turns route data into spoken guidance by building lists of voice codes and handing them to
 * VoiceGuidancePlayer, driven by repeated calls to update with the current route index and the
 * distance left in that section. update finds the next guide point and the two significant
 * sections after it. It swaps the per-point flags when that point changes, builds the main prompt
 * from the point's URL attributes and the distance windows in GuidanceThresholds, may add a prompt
 * for the following point, and plays the result. Only when no main prompt was built, and
 * passingInfo is 1 or 2, does it try banner, lane, merge, stop-sign, caution and traffic or
 * regulation announcements, in that order. Flag arrays and per-feature booleans record what was
 * already said so each stage speaks once, and reset clears all of them for a new route.
 */
package net.quabeto.zenrin.nw.android2.app.navi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import jp.braromex.navi.MapApplication;
import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.VoiceGuidancePlayer;
import net.quabeto.zenrin.nw.android2.app.navi.view.NaviSectionDisplay;
import net.quabeto.zenrin.nw.android2.app.navi.xml.GuideTrafficJamVICSRestrictionsData;
import net.quabeto.zenrin.nw.android2.app.navi.xml.GuideTrafficJamVICSRestrictionsPoint;
import net.quabeto.zenrin.nw.android2.app.navi.xml.GuideTrafficJamVICSRestrictionsRegulation;
import net.quabeto.zenrin.nw.android2.app.navi.xml.GuideTrafficJamVICSRestrictionsTraffic;
import net.quabeto.zenrin.nw.android2.app.navi.xml.NaviInfo;
import net.quabeto.zenrin.nw.android2.app.navi.xml.NaviSection;
import net.quabeto.zenrin.nw.android2.app.navi.xml.Section;
import net.quabeto.zenrin.nw.android2.app.navi.xml.URL;
import net.quabeto.zenrin.nw.android2.util.CommonUtils;

class GuideVoiceBuilder
{
  /**
   * Route index last seen by filterGuideList. When it changes, guided is cleared so the
   * warning-section sound can play once for the new section.
   */
  private int lastGuideIndex = -1;
  /**
   * Guide point whose flags are currently loaded in guidedFlags. switchCurrentIndex compares the
   * next guide point with it to detect a change, and reset puts -999 here so that any non-negative
   * index counts as a change.
   */
  private int currentGuideIndex = -1;
  /**
   * Distance at which buildFollowUpVoice last spoke code "19". It is compared with the current
   * distance and getFollowCycle to space repeats of that code.
   */
  private int lastPromptDistance;
  /**
   * distanceToNext from the latest update, returned by getSectionDistance. It is set to 0 when
   * update stops early on a code-3004 road or at a street-flagged point.
   */
  private int sectionDistance;
  /**
   * Counterpart of lastPromptDistance for the "19" code spoken from buildGuideForSection for the
   * following guide point.
   */
  private int lastSectionDistance;
  private boolean guided;
  /**
   * Set when a follow-up builder emits "19" and cleared at the start of each prompt build in
   * update. filterGuideList then drops the prompt, and appendGuideIfNeeded stops adding the
   * following point.
   */
  private boolean suppressed;
  /**
   * Set by buildDistanceGuide when the distance maps to "19". It makes the next
   * buildGuideForSection drop the section voice codes once, after which the flag is cleared.
   */
  private boolean pendingSkip;
  /**
   * Whether the next guide point's summary has alerm_opt "W". It is written in buildSectionGuide
   * and read later in the same update by filterGuideList and appendGuideIfNeeded, so
   * buildSectionGuide must run first.
   */
  private boolean warningSection;

  /**
   * Stages already spoken for the current guide point. Slot 0 is the start stage, 1 the
   * first-distance direction prompt, 2 the destination range and 3 the soon window; slots 4 to 9
   * are the 100 m through 2 km bands, indexed by the first argument of buildSpeedLimitGuide.
   */
  private final boolean[] guidedFlags = new boolean[10];
  /**
   * Maps a guide index (Integer) to a saved copy of guidedFlags. If the next guide point switches
   * back to an index still ahead, its spoken stages are restored instead of cleared. Keys below
   * the current route index are discarded.
   */
  private final HashMap savedFlags = new HashMap();


  /**
   * True once the lane announcement was queued for laneSectionIndex. It is reset whenever
   * updateLaneSection finds a different lane section.
   */
  private boolean laneGuided;
  private int laneSectionIndex;

  private boolean mergeGuided;
  private int mergeSectionIndex;

  /**
   * stopSignGuided records an actual spoken stop-sign prompt, while stopSignPending is also set
   * when the prompt was skipped because the setting is off. isStopSignPending exposes the pending
   * flag.
   */
  private boolean stopSignGuided;
  private boolean stopSignPending;
  private int stopSignSectionIndex;

  private boolean cautionGuided;
  private boolean cautionPending;
  private int cautionSectionIndex;

  /**
   * Banner counterpart of guidedFlags. Slot 3 is the soon window and slots 4 to 9 are the distance
   * bands used by buildSpeedGuideVoice; all slots are cleared when the banner section changes.
   */
  private final boolean[] crossedFlags = new boolean[10];
  private int bannerSectionIndex;


  /**
   * Appends every string of other onto list and returns list. When list is null, a new list
   * holding only the sound pattern is started first, so a traffic prompt ["1","6",x] becomes
   * [pattern,"1","6",x]. A null string in other is skipped by appendAll.
   */
  private static List mergeLists(List list, List other)
  {
    if (list == null) {
      list = listOf(new String[] { VoiceGuidancePlayer.getSoundPattern() });
    }
    Iterator iterator = other.iterator();
    while (iterator.hasNext()) {
      String value = (String)iterator.next();
      list = appendAll(list, value);
    }

    return list;
  }

  /**
   * Builds a fresh list and drops null entries. A missing end voice or distance code therefore
   * disappears from the prompt instead of being queued as null.
   */
  private static List listOf(String... values)
  {
    ArrayList list = new ArrayList();
    for (int i = 0; i < values.length; i++) {
      String value = values[i];
      if (value == null) {
        continue;
      }
      list.add(value);
    }

    return list;
  }

  /**
   * Adds the non-null values to target in place and returns the same list. A null array leaves
   * target untouched, which lets callers pass the possibly-null result of collectUrlsByType or
   * getSectionVoices directly.
   */
  private static List appendAll(List target, String... values)
  {
    if (values == null) {
      return target;
    }
    for (int i = 0; i < values.length; i++) {
      String value = values[i];
      if (value == null) {
        continue;
      }
      target.add(value);
    }

    return target;
  }

  /**
   * Adds every type-20 URL code of the section to the prompt. collectUrlsByType returns null when
   * none match, and in that case the list comes back unchanged.
   */
  private static List appendVoiceList(List targetList, NaviSection naviSection)
  {
    URL[] urls = naviSection.voice_info.url;
    if (urls == null) {
      return targetList;
    }

    String[] voiceValues = collectUrlsByType(urls, 20);

    if (voiceValues != null) {
      targetList = appendAll(targetList, voiceValues);
    }

    return targetList;
  }

  /**
   * Like appendVoiceList, but the type-20 codes are dropped when any section from sectionIndex up
   * to, but not including, naviSection.attr_sect has a type-21 URL. The lane guide then speaks for
   * that stretch instead.
   */
  private static List appendVoiceIfNoLane(List targetList, NaviController controller, NaviSection naviSection, int sectionIndex)
  {
    URL[] urls = naviSection.voice_info.url;
    if (urls == null) {
      return targetList;
    }

    String[] voiceValues = collectUrlsByType(urls, 20);
    if (voiceValues == null) {
      return targetList;
    }

    // a section up to attr_sect carrying attribute 21 suppresses the extra voices
    for (int i = sectionIndex; i < naviSection.attr_sect; i++) {
      URL[] nextUrls = getUrls(controller.getNaviSection(i));
      if (nextUrls == null) {
        continue;
      }
      for (int k = 0; k < nextUrls.length; k++) {
        if (nextUrls[k].attr_type == 21) {
          return targetList;
        }
      }
    }

    return appendAll(targetList, voiceValues);
  }

  /**
   * Sets the section indices to -999, the same value the find methods return for "not found".
   * After a reset, a found section always counts as new, and an absent one matches and is left
   * alone.
   */
  void reset()
  {
    lastGuideIndex = -999;
    currentGuideIndex = -999;
    savedFlags.clear();
    laneGuided = false;
    laneSectionIndex = -999;
    mergeGuided = false;
    mergeSectionIndex = -999;
    stopSignGuided = false;
    stopSignPending = false;
    stopSignSectionIndex = -999;
    cautionGuided = false;
    cautionPending = false;
    cautionSectionIndex = -999;
    Arrays.fill(crossedFlags, false);
    bannerSectionIndex = -999;
    lastPromptDistance = 0;
    lastSectionDistance = 0;

    guided = false;
    sectionDistance = 0;
    suppressed = false;
    pendingSkip = false;
    warningSection = false;
  }

  /**
   * Vibrates if enabled, then queues the sound pattern followed by a fixed caution code through
   * speakList. It reads no state.
   */
  void isCautionPendingState(NaviController controller)
  {
    List list = listOf(new String[] { VoiceGuidancePlayer.getSoundPattern(), "t_ks30-a" });
    playVibration(controller);
    speakList(list);
  }

  /**
   * Vibration happens only when the config vibration switch is on. The fixed pattern string is
   * passed unchanged to the UI's vibrate call.
   */
  private void playVibration(NaviController controller)
  {
    if (controller.config().vibration) {
      controller.getUI().vibrate("[250,250, 250,250, 250,250, 250,250]");
    }

  }

  boolean isCautionPending()
  {
    return cautionPending;
  }

  boolean isStopSignPending()
  {
    return stopSignPending;
  }

  /**
   * A section counts as a warning section only when alerm_opt is exactly "W". A null alerm_opt
   * yields false, because the call is made on the constant.
   */
  static boolean isWarningSection(Section section)
  {
    return "W".equals(section.alerm_opt);
  }

  static boolean isStreetSection(Section section)
  {
    return section.street_flag == 1;
  }

  /**
   * Ignores URLs without url_opt. It returns true only if at least one remaining URL exists and
   * every remaining URL has type 23, 24 or 25. For types [23,25] the result is true, for [23,9] it
   * is false, and for an empty array it is false.
   */
  static boolean isCautionOnly(URL[] urls)
  {
    boolean cautionOnly = false;
    for (int i = 0; i < urls.length; i++) {
      URL url = urls[i];
      if (url.url_opt == null)
        continue;
      int attrType = url.attr_type;
      if ((attrType != 23) && (attrType != 24) && (attrType != 25)) {
        return false;
      }
      cautionOnly = true;
    }

    return cautionOnly;
  }

  /**
   * At distance 0 or less, only the sound pattern and "t_kukan-a" are played. Otherwise "1" and
   * the distanceToVoiceCode band come before it, so 1800 gives [pattern,"1","2","t_kukan-a"].
   * Playback goes through replaceSounds with false.
   */
  public void speakIntervalGuide(NaviController controller, int distance)
  {
    List soundPattern = listOf(new String[] { VoiceGuidancePlayer.getSoundPattern() });
    if (distance <= 0) {
      playVibration(controller);
      speakQueued(appendAll(soundPattern, "t_kukan-a"));
      return;
    }

    String distanceVoice = distanceToVoiceCode(distance);
    String[] voice = new String[] { "1", distanceVoice, "t_kukan-a" };
    playVibration(controller);
    speakQueued(appendAll(soundPattern, voice));
  }

  /**
   * Same shape as speakIntervalGuide, with four fixed codes after the optional "1" plus distance
   * code. For example, 3000 inserts "K02_0003".
   */
  public void speakSanGuide(NaviController controller, int distance)
  {
    List soundPattern = listOf(new String[] { VoiceGuidancePlayer.getSoundPattern() });
    if (distance <= 0) {
      playVibration(controller);
      speakQueued(appendAll(soundPattern, new String[] {
        "SAN16", "SAN17", "A02_0017", "A02_0019" }
      ));
      return;
    }

    String distanceVoice = distanceToVoiceCode(distance);
    String[] voice = new String[] { 
      "1", distanceVoice, 
      "SAN16", "SAN17", 
      "A02_0017", "A02_0019" };
    playVibration(controller);
    speakQueued(appendAll(soundPattern, voice));
  }

  public void speakKtksGuide(NaviController controller)
  {
    List soundPattern = listOf(new String[] { VoiceGuidancePlayer.getSoundPattern() });
    playVibration(controller);
    speakQueued(appendAll(soundPattern, "jy_ktks2-a"));
  }

  /**
   * Queues the sound pattern and six fixed codes with speakList (queueSounds), not with replace,
   * after the optional vibration.
   */
  void speakPresetGuide(NaviController controller)
  {
    List list = listOf(new String[] { VoiceGuidancePlayer.getSoundPattern(),
      "8451_1712", "8452_1712", "O01_0006", "8453_1712", "8454_1712", "A02_0018" });
    playVibration(controller);
    speakList(list);
  }

  int getSectionDistance()
  {
    return sectionDistance;
  }

  /**
   * Call repeatedly as the position changes. Nothing is spoken at the start position or when
   * section data is missing. passingInfo is 0, 1 or 2 in the branches below: 1 and 2 enable the
   * extra feature announcements and change how distance prompts are built.
   */
  void update(NaviController controller, int routeIndex, int remainingDistance, int passingInfo, GuidanceThresholds thresholds)
  {
    if (controller.isStartPos()) {
      return;
    }
    boolean orbisGuide = controller.config().orbisGuideVoice;
    boolean exitGuide = controller.config().turnOnlyLaneGuideVoice;
    boolean mergeGuide = controller.config().mergeLaneGuideVoice;
    boolean stopGuide = controller.config().stopSignGuideVoice;
    boolean caution = controller.config().oftenAccidentPointGuideVoice;
    boolean trafficJam = controller.config().trafficJamAndRegulationGuideVoice;

    // nextIndex is the first guide point at or after routeIndex. branchNode is the first
    // significant section after it and targetIndex the next one after that; each falls back to its
    // start index when none exists. With route index 2, a guide point at 4 and significant
    // sections at 7 and 9, the values are 4, 7 and 9.
    int nextIndex = findNextGuidePoint(controller, routeIndex);
    int branchNode = findSignificantAfter(controller, nextIndex + 1);
    int targetIndex = findSignificantAfter(controller, branchNode + 1);
    NaviSection naviSection = controller.getNaviSection(nextIndex);
    Section section = controller.getSectionSummary(nextIndex);
    Section routeSection = controller.getSectionSummary(routeIndex);
    if ((naviSection == null) || (section == null) || (routeSection == null)) {
      return;
    }

    // On a code-3004 road, distances are zeroed and the method returns before any flag or tracker
    // changes.
    if (isCode3004Road(routeSection.road_type)) {
      lastPromptDistance = 0;
      lastSectionDistance = 0;
      sectionDistance = 0;
      return;
    }

    // Must run before buildSectionGuide, because it loads the guidedFlags that belong to
    // nextIndex.
    switchCurrentIndex(controller, nextIndex, naviSection, branchNode, targetIndex, routeIndex);

    // Each tracker looks for its feature between routeIndex and targetIndex. Finding a different
    // section clears that feature's spoken flags, so these calls run even when nothing is spoken
    // below.
    updateBannerSection(controller, routeIndex, targetIndex);
    updateLaneSection(controller, routeIndex, targetIndex);
    updateMergeSection(controller, routeIndex, targetIndex);
    updateStopSignSection(controller, routeIndex, targetIndex);
    updateCautionSection(controller, routeIndex, targetIndex);
    // A street-flagged point that is not the destination gets no distance guidance. The trackers
    // above have already been updated.
    if (isStreetFlagged(naviSection, section)) {
      lastPromptDistance = 0;
      lastSectionDistance = 0;
      sectionDistance = 0;
      return;
    }

    NaviSection targetNaviSection = controller.getNaviSection(branchNode);
    Section targetSection = controller.getSectionSummary(branchNode);
    // The following point's thresholds are fetched only when both of its data objects exist.
    // Otherwise targetWidget stays null and buildGuideForSection returns null.
    GuidanceThresholds targetWidget = null;
    if ((targetNaviSection != null) && (targetSection != null)) {
      targetWidget = controller.getWidgetForSection(branchNode);
    }
    suppressed = false;

    Section[] routeSections = controller.getNaviInfo().section;

    // Sums the distance left in the current section and the full lengths of sections routeIndex+1
    // through nextIndex. With 120 m left and sections 3 and 4 of 200 m and 80 m, the distance to
    // guide point 4 is 400.
    int distanceToNext = remainingDistance;
    for (int i = routeIndex + 1; (i <= nextIndex) && (i < routeSections.length); i++) {
      distanceToNext += routeSections[i].distance;
    }
    List voice = filterGuideList(
      buildSectionGuide(controller, naviSection, section, routeIndex, distanceToNext, thresholds, passingInfo), 
      routeIndex, 
      routeSection, 
      section, 
      remainingDistance, 
      thresholds
    );
    // Gap from the end of the guide point to the end of branchNode. The following point's prompt
    // is judged by this gap, not by the vehicle's distance to it.
    int distanceFromNext = 0;
    for (int i = nextIndex + 1; (i <= branchNode) && (i < routeSections.length); i++) {
      distanceFromNext += routeSections[i].distance;
    }
    sectionDistance = distanceToNext;
    // Plays voice, with any following-point codes added, when voice is non-null. A null voice
    // means this update is silent so far.
    appendGuideIfNeeded(
      voice, targetNaviSection, targetSection, distanceToNext, distanceFromNext, 
      thresholds, targetWidget, controller, passingInfo
    );

    // Feature announcements run only for passingInfo 1 or 2. Each one returns at once when voice
    // is non-null, so they speak only in updates without a main prompt.
    if ((passingInfo != 1) && (passingInfo != 2)) {
      return;
    }
    NaviInfo route = controller.getNaviInfo();
    if (route == null) {
      return;
    }

    Section[] naviSections = route.section;
    if (naviSections == null) {
      return;
    }
    appendBannerGuide(controller, naviSections, voice, routeIndex, remainingDistance, orbisGuide);
    appendLaneGuide(controller, naviSections, voice, routeIndex, remainingDistance, exitGuide);
    appendMergeLaneGuide(controller, naviSections, voice, routeIndex, remainingDistance, mergeGuide);
    appendStopSignGuide(controller, naviSections, voice, routeIndex, remainingDistance, stopGuide);
    appendCautionGuide(controller, naviSections, voice, routeIndex, remainingDistance, caution);
    appendTrafficJamGuide(controller, voice, routeIndex, remainingDistance, trafficJam);
  }

  /**
   * Does nothing while the guide point stays the same. On a change, it saves the outgoing point's
   * flags, loads or clears flags for the new point, and passes the URL codes of the new point and
   * the next two significant sections to VoiceGuidancePlayer.enqueue.
   */
  private void switchCurrentIndex(NaviController controller, int nextIndex, NaviSection naviSection, int secondIndex, int thirdIndex, int routeIndex)
  {
    if (nextIndex == currentGuideIndex) {
      return;
    }

    // Saved flags for points already behind the vehicle (key below routeIndex) are discarded. This
    // keeps the map limited to points that can still be reached.
    Iterator iterator = savedFlags.keySet().iterator();
    while (iterator.hasNext()) {
      int key = ((Integer)iterator.next()).intValue();
      if (key >= routeIndex)
        continue;
      iterator.remove();
    }

    // The outgoing point's flags are saved only if it is not yet behind the vehicle. A point left
    // behind is not stored.
    if (currentGuideIndex >= routeIndex) {
      boolean[] backup = new boolean[guidedFlags.length];
      System.arraycopy(guidedFlags, 0, backup, 0, guidedFlags.length);
      savedFlags.put(Integer.valueOf(currentGuideIndex), backup);
    }

    currentGuideIndex = nextIndex;
    // Near the route start (guide index 0 or 1), the distance-based repeat trackers restart from
    // 0.
    if (nextIndex <= 1) {
      lastPromptDistance = 0;
      lastSectionDistance = 0;
      sectionDistance = 0;
    }

    // A point seen before gets its spoken stages back, so prompts already given are not repeated.
    // A new point starts with every stage unspoken.
    if (savedFlags.containsKey(Integer.valueOf(nextIndex))) {
      boolean[] restored = (boolean[])savedFlags.get(Integer.valueOf(currentGuideIndex));
      if (restored != null) {
        System.arraycopy(restored, 0, guidedFlags, 0, guidedFlags.length);
      }

    }
    else {
      Arrays.fill(guidedFlags, false);
    }

    guided = false;
    speakSection(naviSection);
    markSection(controller, secondIndex);
    markSection(controller, thirdIndex);
  }

  /**
   * Finds the first lane section in [routeIndex, targetIndex]. If it is the one already tracked,
   * nothing changes. Otherwise laneGuided is cleared and the URL codes of that section and the
   * next lane section in range are enqueued.
   */
  private void updateLaneSection(NaviController controller, int routeIndex, int targetIndex)
  {
    int laneIndex = findLaneSection(controller, routeIndex, targetIndex);
    if (laneSectionIndex == laneIndex) {
      return;
    }

    laneGuided = false;
    laneSectionIndex = laneIndex;
    if (laneIndex == -999) {
      return;
    }
    markSection(controller, laneIndex);

    laneIndex++;
    laneIndex = findLaneSection(controller, laneIndex, targetIndex);
    if (laneIndex == -999) {
      return;
    }
    markSection(controller, laneIndex);
  }

  /**
   * Same pattern as updateLaneSection for type-25 URLs. A new caution section also clears
   * cautionPending, so isCautionPending turns false until appendCautionGuide finds it again.
   */
  private void updateCautionSection(NaviController controller, int routeIndex, int targetIndex)
  {
    int cautionIndex = findCautionSection(controller, routeIndex, targetIndex);
    if (cautionSectionIndex == cautionIndex) {
      return;
    }

    cautionGuided = false;
    cautionPending = false;
    cautionSectionIndex = cautionIndex;
    if (cautionIndex == -999) {
      return;
    }
    markSection(controller, cautionIndex);

    cautionIndex++;
    cautionIndex = findCautionSection(controller, cautionIndex, targetIndex);
    if (cautionIndex == -999) {
      return;
    }
    markSection(controller, cautionIndex);
  }

  /**
   * Same pattern as updateLaneSection for type-22 merge sections. It clears mergeGuided on a
   * change.
   */
  private void updateMergeSection(NaviController controller, int routeIndex, int targetIndex)
  {
    int mergeIndex = findMergeSection(controller, routeIndex, targetIndex);
    if (mergeSectionIndex == mergeIndex) {
      return;
    }

    mergeGuided = false;
    mergeSectionIndex = mergeIndex;
    if (mergeIndex == -999) {
      return;
    }
    markSection(controller, mergeIndex);

    mergeIndex++;
    mergeIndex = findMergeSection(controller, mergeIndex, targetIndex);
    if (mergeIndex == -999) {
      return;
    }
    markSection(controller, mergeIndex);
  }

  /**
   * Same pattern for type-23 sections. A change clears both stopSignGuided and stopSignPending.
   */
  private void updateStopSignSection(NaviController controller, int routeIndex, int targetIndex)
  {
    int stopSignIndex = findStopSignSection(controller, routeIndex, targetIndex);
    if (stopSignSectionIndex == stopSignIndex) {
      return;
    }

    stopSignGuided = false;
    stopSignPending = false;
    stopSignSectionIndex = stopSignIndex;
    if (stopSignIndex == -999) {
      return;
    }
    markSection(controller, stopSignIndex);

    stopSignIndex++;
    stopSignIndex = findStopSignSection(controller, stopSignIndex, targetIndex);
    if (stopSignIndex == -999) {
      return;
    }
    markSection(controller, stopSignIndex);
  }

  /**
   * Same pattern for type-8 banner sections. A change clears every crossedFlags slot, so all
   * banner distance bands can speak again for the new banner.
   */
  private void updateBannerSection(NaviController controller, int routeIndex, int targetIndex)
  {
    int bannerIndex = findBannerSection(controller, routeIndex, targetIndex);
    if (bannerSectionIndex == bannerIndex) {
      return;
    }

    Arrays.fill(crossedFlags, false);
    bannerSectionIndex = bannerIndex;
    if (bannerIndex == -999) {
      return;
    }
    markSection(controller, bannerIndex);

    bannerIndex++;
    bannerIndex = findBannerSection(controller, bannerIndex, targetIndex);
    if (bannerIndex == -999) {
      return;
    }
    markSection(controller, bannerIndex);
  }

  /**
   * Tries the stages in a fixed order and returns the first prompt produced: start, first-distance
   * direction, destination range, soon window, distance bands, then the repeating follow-up. Each
   * stage marks its guidedFlags slot so it speaks once per guide point. A null result means
   * nothing to say now.
   */
  private List buildSectionGuide(NaviController controller, NaviSection naviSection, Section section, int routeIndex, int distanceToSection, GuidanceThresholds thresholds, int passingInfo)
  {
    warningSection = isWarningSection(section);

    int sectionCode = NaviController.getDirCode(section);
    String[] sectionVoice = getSectionVoices(naviSection);
    // True when getSectionVoices found codes. buildGuideVoices uses it with the end voice to
    // decide whether its fallback may build a prompt.
    boolean sectionUnnamed = sectionVoice != null;
    URL[] urls = getUrls(naviSection);
    // A type-26 URL before any other non-type-4 URL forces direction code 0. getDistanceCode
    // returns null for 0, so no direction word is spoken unless the caption marks the destination.
    if (isSpecialMarker(urls)) {
      sectionCode = 0;
    }
    String captionCode = naviSection.caption;
    String endVoice = getCaptionCode(captionCode, sectionCode);

    // The start stage is tried first. It returns null when there is no type-12 code, even though
    // it has already marked slot 0 as spoken.
    List immList = buildStartGuide(urls, distanceToSection, thresholds);
    if (immList != null) {
      return immList;
    }
    String soundPattern = VoiceGuidancePlayer.getSoundPattern();

    // Within the first-distance threshold of a non-destination point, direction codes 1 to 6 or 8
    // give a direction-only prompt. Slot 1 is set only when such codes exist.
    if (!guidedFlags[1] && isWithinFirstDistance(distanceToSection, thresholds) && !isDestination(captionCode)) {
      String[] laneVoice = getLaneIds(sectionCode);
      if (laneVoice != null) {
        guidedFlags[1] = true;
        List stopList = listOf(new String[] { soundPattern });
        return appendAll(stopList, laneVoice);
      }
    }

    // Slot 2 is marked whenever the distance is in the destination window. Only a destination
    // returns here; any other point falls through to later stages.
    if (!guidedFlags[2] && isInSectionRange(distanceToSection, thresholds)) {
      guidedFlags[2] = true;
      if (isDestination(captionCode)) {
        String[] voice2 = new String[] { "7", endVoice };
        return listOf(voice2);
      }
    }

    // In the soon window, slot 3 is marked. A warning section gets only the sound pattern. A
    // destination, or a point that already had the direction prompt, gets nothing more in this
    // update.
    if (!guidedFlags[3] && isInDistanceWindow(distanceToSection, thresholds, controller, routeIndex)) {
      guidedFlags[3] = true;
      if (warningSection) {
        return listOf(new String[] { soundPattern });
      }

      if (isDestination(captionCode)) {
        return null;
      }
      if (guidedFlags[1]) {
        return null;
      }

      List sevenList = buildSevenVoices(urls, endVoice, sectionUnnamed);
      if (sevenList != null) {
        return appendAll(sevenList, sectionVoice);
      }
    }

    // Distance bands. With passingInfo 2 the type-20 codes are always added. With 1 they are added
    // only when no lane URL lies between routeIndex and the section's attr_sect.
    List voices = buildDistanceGuideVoices(urls, distanceToSection, endVoice, sectionUnnamed, thresholds);
    if (voices != null) {
      if (passingInfo == 2)
        return appendVoiceList(appendAll(voices, sectionVoice), naviSection);
      if (passingInfo == 1) {
        return appendVoiceIfNoLane(appendAll(voices, sectionVoice), controller, naviSection, routeIndex);
      }
      return appendAll(voices, sectionVoice);
    }

    return buildFollowUpVoice(distanceToSection, thresholds);
  }

  /**
   * Tries the bands nearest first and returns the first band whose window holds the distance and
   * has not yet been spoken. If the 100 m band gives nothing and the URLs carry the four
   * coordinate attributes, the farther bands are skipped.
   */
  private List buildDistanceGuideVoices(URL[] urls, int distanceToGuide, String endVoice, boolean sectionUnnamed, GuidanceThresholds thresholds)
  {
    List voices = buildSpeedLimitGuide(4, "100_v1400", "6", distanceToGuide, endVoice, sectionUnnamed, thresholds, urls);
    if ((voices != null) || (hasCoordinates(urls))) {
      return voices;
    }
    voices = buildSpeedLimitGuide(5, "300_v1400", "5", distanceToGuide, endVoice, sectionUnnamed, thresholds, urls);
    if (voices != null) {
      return voices;
    }
    voices = buildSpeedLimitGuide(6, "500_v1400", "4", distanceToGuide, endVoice, sectionUnnamed, thresholds, urls);
    if (voices != null) {
      return voices;
    }
    voices = buildSpeedLimitGuide(7, "700_v1400", "K03_0700", distanceToGuide, endVoice, sectionUnnamed, thresholds, urls);
    if (voices != null) {
      return voices;
    }
    voices = buildSpeedLimitGuide(8, "1k_v1400", "3", distanceToGuide, endVoice, sectionUnnamed, thresholds, urls);
    if (voices != null) {
      return voices;
    }
    voices = buildSpeedLimitGuide(9, "2k_v1400", "2", distanceToGuide, endVoice, sectionUnnamed, thresholds, urls);
    return voices;
  }

  /**
   * Speaks "19" only beyond the max-follow distance. It repeats after the distance has dropped by
   * at least the follow cycle, or has grown. With a 1000 cycle and a last prompt at 5000, 4500 is
   * silent, while 3900 speaks and records 3900.
   */
  private List buildFollowUpVoice(int distanceToGuide, GuidanceThresholds thresholds)
  {
    if (!isFollowActive(distanceToGuide, thresholds)) {
      return null;
    }

    int distanceDiff = lastPromptDistance - distanceToGuide;
    if ((distanceDiff >= 0) && (distanceDiff < getFollowCycle()))
    {
      return null;
    }

    String[] voice = new String[] { VoiceGuidancePlayer.getSoundPattern(), "19" };
    lastPromptDistance = distanceToGuide;
    suppressed = true;
    return listOf(voice);
  }

  /**
   * Applies only when the guide point is on a railway or code-3004 section. There, a prompt is
   * kept only for a warning section and only if no follow-up was emitted. If the current section
   * is also a warning section, the sound pattern alone is returned once per route index while
   * remaining distance lies in [toSoon, to2k).
   */
  private List filterGuideList(List voices, int routeIndex, Section routeSection, Section section, int remainingDistance, GuidanceThresholds thresholds)
  {
    if (!isSpecialRoad(section)) {
      return voices;
    }

    if (!warningSection) {
      voices = null;
    }

    if (suppressed) {
      voices = null;
    }

    if (!isWarningSection(routeSection))
    {
      return voices;
    }

    if (lastGuideIndex != routeIndex) {
      guided = false;
    }

    lastGuideIndex = routeIndex;
    if (guided)
    {
      return voices;
    }

    if (!isInRange(thresholds.getToSoon(), remainingDistance, thresholds.getTo2k()))
    {
      return voices;
    }

    guided = true;
    return listOf(new String[] { VoiceGuidancePlayer.getSoundPattern() });
  }

  /**
   * Adds the following point's prompt only when the main prompt is not a follow-up, not for a
   * warning section, not skipped by shouldSkipGuide, and not after the direction-only stage. Then
   * the whole list is played with replaceSounds(true).
   */
  private void appendGuideIfNeeded(List voices, NaviSection naviSection, Section section, int distanceToSection, int distanceToTarget, GuidanceThresholds thresholds, GuidanceThresholds targetThresholds, NaviController controller, int passingInfo)
  {
    if (voices == null) {
      return;
    }
    if ((!suppressed) && (!warningSection) && 
      (!shouldSkipGuide(distanceToSection, passingInfo, thresholds, naviSection)) && (!guidedFlags[1])) {
      List extra = buildGuideForSection(naviSection, section, distanceToTarget, targetThresholds, passingInfo);
      if (isSpecialRoad(section)) {
        extra = null;
      }
      if (extra != null) {
        voices.addAll(extra);
      }
    }

    playVibration(controller);
    speakNow(voices);
  }

  /**
   * Prompt for the guide point after the current one, judged by the gap between the two. The
   * guidedFlags checks here refer to the current point's stages, which buildSectionGuide may have
   * set earlier in the same update.
   */
  private List buildGuideForSection(NaviSection naviSection, Section section, int distanceToSection, GuidanceThresholds thresholds, int passingInfo)
  {
    if ((naviSection == null) || (section == null) || (thresholds == null)) {
      return null;
    }
    speakSection(naviSection);

    int sectionCode = NaviController.getDirCode(section);
    String[] sectionVoice = getSectionVoices(naviSection);
    URL[] urls = getUrls(naviSection);
    if (isSpecialMarker(urls)) {
      sectionCode = 0;
    }
    String captionCode = naviSection.caption;
    String voice = getCaptionCode(captionCode, sectionCode);

    // Before the current point's soon stage is used, a following point closer than aheadNear is
    // announced directly. A destination uses "8" plus its end code. Otherwise its type-12 caution
    // code is used, or its first URL when the first type is 7.
    if (!guidedFlags[3] && isWithinLimit(distanceToSection, thresholds)) {
      if (isDestination(captionCode)) {
        String[] voice2 = new String[] { "8", voice };
        return listOf(voice2);
      }
      List immList = appendCautionIfAny(urls, listOf(new String[] { "8", "7" }));
      if (immList != null) {
        return immList;
      }

      if ((urls != null) && (getFirstAttrType(urls) == 7)) {
        return appendAll(listOf(new String[] { "8" }), collectFirstUrl(urls));
      }
    }

    List voices = null;
    // With passingInfo 1 or 2, the following point is chained only after the current point's soon
    // stage. Its distance code is capped by distanceToCodeWithWidth.
    if ((passingInfo == 1) || (passingInfo == 2)) {
      if (guidedFlags[3]) {
        voices = buildGuideVoicesWithConfig(urls, distanceToSection, voice, sectionVoice != null, thresholds);
      }
    }
    else {
      // Without passingInfo, the plain band code is used. If that fails and the point has no
      // section voices, "19" repeats on the lastSectionDistance cycle.
      voices = buildDistanceGuide(urls, distanceToSection, voice, sectionVoice != null);
      if ((voices == null) && (sectionVoice == null)) {
        int checkDistance = lastSectionDistance;
        if (isFollowActive(distanceToSection, thresholds)) {
          int diffDistance = checkDistance - distanceToSection;
          if ((diffDistance < 0) || (diffDistance >= getFollowCycle())) {
            String[] followVoice = new String[] { VoiceGuidancePlayer.getSoundPattern(), "19" };
            lastSectionDistance = distanceToSection;
            suppressed = true;
            return listOf(followVoice);
          }
        }
      }
    }

    // A "19" band from buildDistanceGuide suppresses the section voice codes for this one prompt.
    // The flag is then cleared.
    if (pendingSkip) {
      sectionVoice = null;
    }
    pendingSkip = false;
    if (voices == null) {
      return null;
    }
    return appendAll(voices, sectionVoice);
  }

  /**
   * Chooses how to read the section's voice codes from its first URL type above 1: up to two codes
   * for type 4, one code for types 2, 3, 5, 6 and 7, a pair for 26, and all codes for 99. Any
   * other type gives null.
   */
  private static String[] getSectionVoices(NaviSection naviSection)
  {
    URL[] urls = getUrls(naviSection);
    if (urls == null) {
      return null;
    }
    int firstAttrType = getFirstAttrType(urls);
    switch (firstAttrType) {
    case 4: 
      return collectTwoUrls(urls);
    case 2: 
    case 3: 
    case 5: 
    case 6: 
    case 7: 
      return collectFirstUrl(urls);
    case 26: 
      return collectPairUrls(urls);
    case 99: 
      return collectNaviUrls(urls);
    }
    return null;
  }

  /**
   * The distance word depends on the band. At 2250 m or more ("19") none is used, under 50 m "7"
   * stands alone, and otherwise "1" plus the band code is used. appendLaneGuide calls this only
   * between 300 and 500 m, so 350 gives [pattern,"1","5",lane codes,"t_caution-a"].
   */
  private static List buildLaneVoices(URL[] urls, int distanceToGuide)
  {
    String[] laneVoices = collectUrlsByType(urls, 21);
    String distanceVoice = distanceToCode(distanceToGuide);
    List soundPattern = listOf(new String[] { VoiceGuidancePlayer.getSoundPattern() });

    if ("19".equals(distanceVoice))
    {
      soundPattern = appendAll(soundPattern, laneVoices);
      return appendAll(soundPattern, "t_caution-a");
    }

    if ("7".equals(distanceVoice))
    {
      soundPattern = appendAll(soundPattern, distanceVoice);
      soundPattern = appendAll(soundPattern, laneVoices);
      return appendAll(soundPattern, "t_caution-a");
    }

    soundPattern = appendAll(soundPattern, "1", distanceVoice);
    soundPattern = appendAll(soundPattern, laneVoices);
    return appendAll(soundPattern, "t_caution-a");
  }

  private static List buildCautionVoices(URL[] urls)
  {
    String[] cautionVoices = collectUrlsByType(urls, 25);
    List soundPattern = listOf(new String[] { VoiceGuidancePlayer.getSoundPattern() });
    soundPattern = appendAll(soundPattern, cautionVoices);
    return appendAll(soundPattern, "t_caution-a");
  }

  private static List buildStopSignVoices(URL[] urls)
  {
    String[] stopVoices = collectUrlsByType(urls, 23);
    List soundPattern = listOf(new String[] { VoiceGuidancePlayer.getSoundPattern() });
    soundPattern = appendAll(soundPattern, stopVoices);
    return appendAll(soundPattern, "t_caution-a");
  }

  /**
   * Same distance handling as buildLaneVoices, but for type-22 codes and without the trailing
   * caution code.
   */
  private static List buildMergeLaneVoices(URL[] urls, int distanceToGuide)
  {
    String[] mergeVoices = collectUrlsByType(urls, 22);
    String distanceVoice = distanceToCode(distanceToGuide);
    List soundPattern = listOf(new String[] { VoiceGuidancePlayer.getSoundPattern() });

    if ("19".equals(distanceVoice))
    {
      return appendAll(soundPattern, mergeVoices);
    }

    if ("7".equals(distanceVoice))
    {
      soundPattern = appendAll(soundPattern, distanceVoice);
      return appendAll(soundPattern, mergeVoices);
    }

    soundPattern = appendAll(soundPattern, "1", distanceVoice);
    return appendAll(soundPattern, mergeVoices);
  }

  /**
   * Starts with "1", then the distanceToVoiceCode band, the optional cause code and the resolved
   * URL. No sound pattern is added here; mergeLists adds it when the list is started.
   */
  private static List buildTrafficVoices(String url, int distance, String causeVoiceId)
  {
    String distanceVoice = distanceToVoiceCode(distance);
    List voices = listOf(new String[] { "1" });
    if (causeVoiceId != null) {
      return appendAll(voices, distanceVoice, causeVoiceId, CrossingImageLoader.resolveUrl(url));
    }
    return appendAll(voices, distanceVoice, CrossingImageLoader.resolveUrl(url));
  }

  /**
   * Returns the first index in [start, end], both inclusive, that has a type-21 URL with url_opt
   * set, or -999 when there is none. The other find methods follow the same contract for their own
   * URL types.
   */
  private static int findLaneSection(NaviController controller, int start, int end)
  {
    for (int i = start; i <= end; i++) {
      NaviSection naviSection = controller.getNaviSection(i);
      URL[] urls = getUrls(naviSection);
      if (urls == null) {
        continue;
      }
      if (hasAttr21(urls)) {
        return i;
      }
    }

    return -999;
  }

  private static int findCautionSection(NaviController controller, int start, int end)
  {
    for (int i = start; i <= end; i++) {
      NaviSection naviSection = controller.getNaviSection(i);
      URL[] urls = getUrls(naviSection);
      if (urls == null) {
        continue;
      }
      for (int k = 0; k < urls.length; k++) {
        if ((urls[k].url_opt == null) || 
          (urls[k].attr_type != 25)) continue;
        return i;
      }
    }

    return -999;
  }

  private static int findStopSignSection(NaviController controller, int start, int end)
  {
    for (int i = start; i <= end; i++) {
      NaviSection naviSection = controller.getNaviSection(i);
      URL[] urls = getUrls(naviSection);
      if (urls == null) {
        continue;
      }
      for (int k = 0; k < urls.length; k++) {
        if ((urls[k].url_opt == null) || 
          (urls[k].attr_type != 23)) continue;
        return i;
      }
    }

    return -999;
  }

  private static int findMergeSection(NaviController controller, int start, int end)
  {
    for (int i = start; i <= end; i++) {
      NaviSection naviSection = controller.getNaviSection(i);
      URL[] urls = getUrls(naviSection);
      if (urls == null) {
        continue;
      }
      if (hasAttr22(urls)) {
        return i;
      }
    }

    return -999;
  }

  private static int findBannerSection(NaviController controller, int start, int end)
  {
    for (int i = start; i <= end; i++) {
      NaviSection naviSection = controller.getNaviSection(i);
      URL[] urls = getUrls(naviSection);
      if (urls == null) {
        continue;
      }
      if (hasAttr8(urls)) {
        return i;
      }
    }

    return -999;
  }

  /**
   * Walks forward from routeIndex with the distance to the end of each section and stops beyond
   * 500 m. A section with no URLs is passed over unless it has a normal direction, which ends the
   * search. The first type-21 URL speaks once between 300 and 500 m and ends the search either
   * way. Types 8 or 12 skip to the next section, and a caution-only section without a direction is
   * passed over.
   */
  private void appendLaneGuide(NaviController controller, Section[] sections, List voices, int routeIndex, int accumDistance, boolean exitGuide)
  {
    if (!exitGuide) {
      return;
    }
    if ((voices != null) || (laneGuided)) {
      return;
    }
    // If a merge announcement was already spoken for a merge point ahead of this lane point, the
    // lane prompt stays silent.
    if ((mergeGuided) && 
      (mergeSectionIndex >= routeIndex) && (mergeSectionIndex < laneSectionIndex)) {
      return;
    }

    sectionLoop:
    for (int i = routeIndex; i < sections.length; i++) {
      int distance = accumDistance;
      for (int k = routeIndex + 1; k <= i; k++) {
        distance += sections[k].distance;
      }
      if (distance > 500) {
        return;
      }

      NaviSection naviSection = controller.getNaviSection(i);
      URL[] urls = getUrls(naviSection);
      if ((urls == null) || (urls.length <= 0)) {
        Section sectionSummary = sections[i];
        if ((sectionSummary == null) || (!NaviController.hasNormalDirection(sectionSummary)))
          continue;
        return;
      }

      for (int k = 0; k < urls.length; k++) {
        if (urls[k].url_opt == null) {
          continue;
        }
        switch (urls[k].attr_type) {
        case 21: 
          if (isInRange(300, distance, 500)) {
            List laneVoices = buildLaneVoices(urls, distance);
            // laneGuided is set only when VoiceGuidancePlayer.enqueueMissing accepts the list.
            // Otherwise a later update may try again within the 300 to 500 m window.
            if (VoiceGuidancePlayer.enqueueMissing(laneVoices)) {
              laneGuided = true;
              playVibration(controller);
              speakNow(laneVoices);
            }
          }
          return;
        case 8: 
        case 12: 
          continue sectionLoop;
        }

      }

      if (isCautionOnly(urls))
      {
        Section sectionSummary = sections[i];
        if ((sectionSummary == null) || (!NaviController.hasNormalDirection(sectionSummary)))
          continue;
      }

      return;
    }
  }

  /**
   * Mirror of appendLaneGuide for type-22 URLs. The spoken prompt goes through speakList (queue)
   * rather than speakNow.
   */
  private void appendMergeLaneGuide(NaviController controller, Section[] sections, List voices, int routeIndex, int accumDistance, boolean mergeGuide)
  {
    if (!mergeGuide) {
      return;
    }
    if ((voices != null) || (mergeGuided)) {
      return;
    }
    // An already spoken lane prompt for a lane point ahead of this merge point keeps the merge
    // prompt silent.
    if ((laneGuided) && 
      (laneSectionIndex >= routeIndex) && (laneSectionIndex < mergeSectionIndex)) {
      return;
    }

    sectionLoop:
    for (int i = routeIndex; i < sections.length; i++) {
      int distance = accumDistance;
      for (int k = routeIndex + 1; k <= i; k++) {
        distance += sections[k].distance;
      }
      if (distance > 500) {
        return;
      }

      NaviSection naviSection = controller.getNaviSection(i);
      URL[] urls = getUrls(naviSection);
      if ((urls == null) || (urls.length <= 0)) {
        Section sectionSummary = sections[i];
        if ((sectionSummary == null) || (!NaviController.hasNormalDirection(sectionSummary)))
          continue;
        return;
      }

      for (int k = 0; k < urls.length; k++) {
        if (urls[k].url_opt == null) {
          continue;
        }
        switch (urls[k].attr_type) {
        case 22: 
          if (isInRange(300, distance, 500)) {
            List mergeVoices = buildMergeLaneVoices(urls, distance);
            if (VoiceGuidancePlayer.enqueueMissing(mergeVoices)) {
              mergeGuided = true;
              playVibration(controller);
              speakList(mergeVoices);
            }
          }
          return;
        case 8: 
        case 12: 
          continue sectionLoop;
        }

      }

      if (isCautionOnly(urls))
      {
        Section sectionSummary = sections[i];
        if ((sectionSummary == null) || (!NaviController.hasNormalDirection(sectionSummary)))
          continue;
      }

      return;
    }
  }

  /**
   * When caution guidance is enabled, cautionGuided decides repeats; when disabled, cautionPending
   * does. The search covers 250 m and skips sections without URLs. The first type-25 URL either
   * speaks and sets both flags, or, with the setting off, only marks pending.
   */
  private void appendCautionGuide(NaviController controller, Section[] sections, List voices, int routeIndex, int accumDistance, boolean cautionGuide)
  {
    boolean guidedStrict = cautionGuide ? cautionGuided : cautionPending;
    if (voices != null)
      return;
    if (guidedStrict) {
      return;
    }

    for (int i = routeIndex; i < sections.length; i++) {
      int distance = accumDistance;
      for (int k = routeIndex + 1; k <= i; k++) {
        distance += sections[k].distance;
      }
      if (distance > 250) {
        return;
      }

      NaviSection naviSection = controller.getNaviSection(i);
      URL[] urls = getUrls(naviSection);
      if ((urls == null) || (urls.length <= 0)) {
        continue;
      }

      for (int k = 0; k < urls.length; k++) {
        if ((urls[k].url_opt == null) || 
          (urls[k].attr_type != 25))
          continue;
        if (cautionGuide) {
          List cautionVoices = buildCautionVoices(urls);
          if (VoiceGuidancePlayer.enqueueMissing(cautionVoices)) {
            cautionGuided = true;
            cautionPending = true;
            playVibration(controller);
            speakList(cautionVoices);
          }
        } else {
          cautionPending = true;
        }

        return;
      }

    }
  }

  /**
   * Same logic as appendCautionGuide for type-23 stop signs, within 100 m. stopSignPending ends up
   * set whether or not the prompt was spoken.
   */
  private void appendStopSignGuide(NaviController controller, Section[] sections, List voices, int routeIndex, int accumDistance, boolean stopGuide)
  {
    boolean guidedStrict = stopGuide ? stopSignGuided : stopSignPending;
    if (voices != null)
      return;
    if (guidedStrict) {
      return;
    }

    for (int i = routeIndex; i < sections.length; i++) {
      int distance = accumDistance;
      for (int k = routeIndex + 1; k <= i; k++) {
        distance += sections[k].distance;
      }
      if (distance > 100) {
        return;
      }

      NaviSection naviSection = controller.getNaviSection(i);
      URL[] urls = getUrls(naviSection);
      if ((urls == null) || (urls.length <= 0)) {
        continue;
      }

      for (int k = 0; k < urls.length; k++) {
        if ((urls[k].url_opt == null) || 
          (urls[k].attr_type != 23))
          continue;
        if (stopGuide) {
          List stopVoices = buildStopSignVoices(urls);
          if (VoiceGuidancePlayer.enqueueMissing(stopVoices)) {
            stopSignGuided = true;
            stopSignPending = true;
            playVibration(controller);
            speakList(stopVoices);
          }
        } else {
          stopSignPending = true;
        }

        return;
      }

    }
  }

  /**
   * Uses the route widget thresholds, not those passed to update. The distance is measured to the
   * end of the banner section, and the banner must not be behind the vehicle.
   */
  private void appendBannerGuide(NaviController controller, Section[] sections, List voices, int routeIndex, int accumDistance, boolean bannerGuide)
  {
    if (!bannerGuide) {
      return;
    }
    if (voices != null) {
      return;
    }
    if ((bannerSectionIndex == -999) || (bannerSectionIndex < routeIndex)) {
      return;
    }

    GuidanceThresholds thresholds = controller.getRouteWidget();
    NaviSection naviSection = controller.getNaviSection(bannerSectionIndex);
    URL[] urls = getUrls(naviSection);
    if (urls == null) {
      return;
    }

    String[] bannerUrl = collectFirstUrl(urls);
    if (bannerUrl == null) {
      return;
    }

    int distance = accumDistance;
    for (int k = routeIndex + 1; k <= bannerSectionIndex; k++) {
      distance += sections[k].distance;
    }

    // Inside the inclusive soon window, "7" plus the banner code is spoken once. The method
    // returns even if enqueueMissing rejects it, so no distance band is tried there.
    if (!crossedFlags[3] && (distance >= thresholds.getFromSoon()) && (distance <= thresholds.getToSoon())) {
      List immVoices = listOf(new String[] { VoiceGuidancePlayer.getSoundPattern(), "7" });
      immVoices = appendAll(immVoices, bannerUrl);
      if (VoiceGuidancePlayer.enqueueMissing(immVoices)) {
        crossedFlags[3] = true;
        playVibration(controller);
        speakList(immVoices);
      }

      return;
    }

    List speedVoices = buildSpeedVoices(bannerUrl, distance, thresholds);
    if (speedVoices != null) {
      playVibration(controller);
      speakList(speedVoices);
    }
  }

  /**
   * Works on jams and regulations from the route state. Jams are checked in order and at most one
   * is announced per call. Regulations are checked per code and their prompts are spoken together
   * at the end.
   */
  private void appendTrafficJamGuide(NaviController controller, List voices, int routeIndex, int remainingDistance, boolean trafficJamGuide)
  {
    // Past the null check below, this starts as null, so it only collects regulation prompts made
    // in this call.
    List regulationVoices = voices;
    if (!trafficJamGuide) {
      return;
    }
    if (voices != null) {
      return;
    }
    NaviInfo naviInfo = controller.getNaviInfo();
    if (naviInfo == null) {
      return;
    }
    Section[] sections = naviInfo.section;
    if (sections == null) {
      return;
    }
    TrafficJamHolder state = controller.getRouteState();
    if (state == null) {
      return;
    }
    GuideTrafficJamVICSRestrictionsData data = state.getJamRestrictions();
    if (data == null) {
      return;
    }
    GuideTrafficJamVICSRestrictionsTraffic[] traffics = data.traffic;
    if ((traffics == null) && (data.regulation == null)) {
      return;
    }

    // Distance already covered inside the current section. A section of 800 m with 300 m left
    // gives 500.
    int passedDistance = sections[routeIndex].distance - remainingDistance;
    if (traffics != null) {
      // The selected jam is the one last announced or entered. Matching it by section number and
      // start offset stops the same jam from being announced again.
      TrafficGuidePoint lastTraffic = state.getSelectedJam();
      for (GuideTrafficJamVICSRestrictionsTraffic traffic : data.traffic) {
        GuideTrafficJamVICSRestrictionsPoint startPoint = traffic.start_point;
        if (startPoint == null) {
          continue;
        }
        GuideTrafficJamVICSRestrictionsPoint endPoint = traffic.end_point;
        if ((endPoint == null) || (traffic.url == null)) {
          continue;
        }

        // A jam whose end is behind the vehicle is skipped, and the selection is cleared if it was
        // this jam.
        if (isPointPassed(routeIndex, passedDistance, endPoint)) {
          if ((lastTraffic != null) && (lastTraffic.sectionNo == startPoint.section_no) && (lastTraffic.distance == startPoint.distance)) {
            state.setSelectedJam(null);
            lastTraffic = null;
          }
          continue;
        }

        // Inside a jam, it becomes the selection with no speech, and the search stops.
        if (isPointPassed(routeIndex, passedDistance, startPoint)) {
          if ((lastTraffic != null) && (lastTraffic.sectionNo == startPoint.section_no) && (lastTraffic.distance == startPoint.distance)) {
            break;
          }
          state.setSelectedJam(new TrafficGuidePoint(startPoint.section_no, startPoint.distance));
          break;
        }

        if ((lastTraffic != null) && (lastTraffic.sectionNo == startPoint.section_no) && (lastTraffic.distance == startPoint.distance)) {
          break;
        }

        int sectionNo = startPoint.section_no;
        // A jam starting in a later section is measured as remaining + the intermediate sections +
        // its start offset. With 300 m left, a 700 m section 3 and a start 150 m into section 4,
        // that is 1150. Under 50 m it is selected silently, under 10250 m it is announced, and
        // beyond that the next jam is checked.
        if (routeIndex < sectionNo) {
          int distance = remainingDistance;
          for (int k = routeIndex + 1; k < startPoint.section_no; k++) {
            distance += sections[k].distance;
          }
          distance += startPoint.distance;
          if (distance < 50) {
            state.setSelectedJam(new TrafficGuidePoint(startPoint.section_no, startPoint.distance));
            break;
          }
          if (distance < 10250) {
            List trafficVoices = buildTrafficVoices(traffic.url, distance, null);
            if (VoiceGuidancePlayer.enqueueMissing(trafficVoices)) {
              state.setSelectedJam(new TrafficGuidePoint(startPoint.section_no, startPoint.distance));
              // Returns right after speaking, so the regulation part below is skipped in this
              // call.
              List merged = mergeLists(voices, trafficVoices);
              playVibration(controller);
              speakList(merged);
              return;
            }
            break;
          }
          continue;
        }

        // A jam starting later in the current section is measured from the covered distance. The
        // same 50 m and 10250 m limits apply.
        if (routeIndex == sectionNo) {
          int startDistance = startPoint.distance;
          if (passedDistance < startDistance) {
            int distance = startDistance - passedDistance;
            if (distance < 50) {
              state.setSelectedJam(new TrafficGuidePoint(sectionNo, startDistance));
              break;
            }
            if (distance < 10250) {
              List trafficVoices = buildTrafficVoices(traffic.url, distance, null);
              if (VoiceGuidancePlayer.enqueueMissing(trafficVoices)) {
                state.setSelectedJam(new TrafficGuidePoint(startPoint.section_no, startPoint.distance));
                List merged = mergeLists(voices, trafficVoices);
                playVibration(controller);
                speakList(merged);
                return;
              }
              break;
            }
          }
        }
      }
    }

    if (data.regulation != null) {
      // guidedPoints holds one record per announced or entered regulation code, together with its
      // start point. handledCodes stops a second regulation with the same code from being handled
      // in this call.
      ArrayList guidedPoints = state.getJamList();
      ArrayList handledCodes = new ArrayList();
      nextRegulation:
      for (GuideTrafficJamVICSRestrictionsRegulation regulation : data.regulation) {
        if ((regulation.start_point == null) || (regulation.end_point == null) || (regulation.url == null)
          || handledCodes.contains(regulation.code)) {
          continue;
        }
        GuideTrafficJamVICSRestrictionsPoint startPoint = regulation.start_point;

        // Once a regulation's end is behind the vehicle, its matching record is removed so the
        // code can be announced again later.
        if (isPointPassed(routeIndex, passedDistance, regulation.end_point)) {
          for (Object item : guidedPoints) {
            TrafficGuidePoint point = (TrafficGuidePoint)item;
            if ((point != null) && (point.code == regulation.code) && (point.sectionNo == startPoint.section_no)
              && (point.distance == startPoint.distance)) {
              guidedPoints.remove(point);
              break;
            }
          }
          continue;
        }

        // Inside a regulation, the code is marked handled. An existing record at this start is
        // kept; otherwise the first other record of the code is replaced by this start, without
        // speech.
        if (isPointPassed(routeIndex, passedDistance, startPoint)) {
          handledCodes.add(Integer.valueOf(regulation.code));
          for (Object item : guidedPoints) {
            TrafficGuidePoint point = (TrafficGuidePoint)item;
            if ((point == null) || (point.code != regulation.code)) {
              continue;
            }
            if ((point.sectionNo == startPoint.section_no) && (point.distance == startPoint.distance)) {
              continue nextRegulation;
            }
            guidedPoints.remove(point);
            break;
          }
          guidedPoints.add(new TrafficGuidePoint(startPoint.section_no, startPoint.distance, regulation.code));
          continue;
        }

        // an entry of the same code at the same start point means it was already announced
        for (Object item : guidedPoints) {
          TrafficGuidePoint point = (TrafficGuidePoint)item;
          if ((point == null) || (point.code != regulation.code)) {
            continue;
          }
          if ((point.sectionNo == startPoint.section_no) && (point.distance == startPoint.distance)) {
            handledCodes.add(Integer.valueOf(regulation.code));
            continue nextRegulation;
          }
          // A record of the same code at a different start is dropped, so this new start can be
          // measured and announced below.
          guidedPoints.remove(point);
          break;
        }

        int sectionNo = startPoint.section_no;
        // Same distance measure as for jams. Under 50 m the regulation is recorded silently. Under
        // 10250 m the code is marked handled even if enqueueMissing rejects the prompt, but a
        // record is kept only when it is accepted.
        if (routeIndex < sectionNo) {
          int distance = remainingDistance;
          for (int k = routeIndex + 1; k < startPoint.section_no; k++) {
            distance += sections[k].distance;
          }
          distance += startPoint.distance;
          if (distance < 50) {
            handledCodes.add(Integer.valueOf(regulation.code));
            guidedPoints.add(new TrafficGuidePoint(startPoint.section_no, startPoint.distance, regulation.code));
            continue;
          }
          if (distance < 10250) {
            handledCodes.add(Integer.valueOf(regulation.code));
            List regulationList = buildTrafficVoices(regulation.url, distance, regulation.cause_event_voice_id);
            if (VoiceGuidancePlayer.enqueueMissing(regulationList)) {
              guidedPoints.add(new TrafficGuidePoint(startPoint.section_no, startPoint.distance, regulation.code));
              regulationVoices = mergeLists(regulationVoices, regulationList);
            }
          }
          continue;
        }

        if (routeIndex == sectionNo) {
          int startDistance = startPoint.distance;
          if (passedDistance < startDistance) {
            int distance = startDistance - passedDistance;
            if (distance < 50) {
              handledCodes.add(Integer.valueOf(regulation.code));
              guidedPoints.add(new TrafficGuidePoint(startPoint.section_no, startPoint.distance, regulation.code));
              continue;
            }
            if (distance < 10250) {
              handledCodes.add(Integer.valueOf(regulation.code));
              List regulationList = buildTrafficVoices(regulation.url, distance, regulation.cause_event_voice_id);
              if (VoiceGuidancePlayer.enqueueMissing(regulationList)) {
                guidedPoints.add(new TrafficGuidePoint(startPoint.section_no, startPoint.distance, regulation.code));
                regulationVoices = mergeLists(regulationVoices, regulationList);
              }
            }
          }
        }
      }

      // Every regulation prompt accepted in this call is spoken as one list, with a single sound
      // pattern at its head added by mergeLists.
      if (regulationVoices != null) {
        playVibration(controller);
        speakList(regulationVoices);
      }
    }
  }

  /**
   * A point is passed when its section is behind the vehicle, or it lies in the current section at
   * or before the covered distance. With route index 4 and 500 m covered, a point at section 4,
   * offset 450 is passed, while one at offset 600 is not.
   */
  private static boolean isPointPassed(int routeIndex, int passedDistance, GuideTrafficJamVICSRestrictionsPoint point)
  {
    int sectionNo = point.section_no;
    return (routeIndex > sectionNo) || ((routeIndex == sectionNo) && (passedDistance >= point.distance));
  }

  private List buildSpeedVoices(String[] bannerUrl, int distance, GuidanceThresholds thresholds)
  {
    List voices = buildSpeedGuideVoice(bannerUrl, 4, "100_v1400", "6", distance, thresholds);
    if (voices != null) {
      return voices;
    }
    voices = buildSpeedGuideVoice(bannerUrl, 5, "300_v1400", "5", distance, thresholds);
    if (voices != null) {
      return voices;
    }
    voices = buildSpeedGuideVoice(bannerUrl, 6, "500_v1400", "4", distance, thresholds);
    if (voices != null) {
      return voices;
    }
    voices = buildSpeedGuideVoice(bannerUrl, 7, "700_v1400", "K03_0700", distance, thresholds);
    if (voices != null) {
      return voices;
    }
    voices = buildSpeedGuideVoice(bannerUrl, 8, "1k_v1400", "3", distance, thresholds);
    if (voices != null) {
      return voices;
    }
    voices = buildSpeedGuideVoice(bannerUrl, 9, "2k_v1400", "2", distance, thresholds);
    return voices;
  }

  /**
   * The type string only selects the threshold pair; the slot idx marks the band as spoken. Unlike
   * buildSpeedLimitGuide, the flag is set only after enqueueMissing accepts the list, so a
   * rejected prompt can be tried on the next update.
   */
  private List buildSpeedGuideVoice(String[] bannerUrl, int idx, String type, String distanceVoice, int distance, GuidanceThresholds thresholds)
  {
    int minRange;
    int maxRange;

    switch (type) {
    case "300_v1400": 
      minRange = thresholds.getFrom300();
      maxRange = thresholds.getTo300();
      break;
    case "500_v1400": 
      minRange = thresholds.getFrom500();
      maxRange = thresholds.getTo500();
      break;
    case "700_v1400": 
      minRange = thresholds.getFrom700();
      maxRange = thresholds.getTo700();
      break;
    case "1k_v1400": 
      minRange = thresholds.getFrom1k();
      maxRange = thresholds.getTo1k();
      break;
    case "2k_v1400": 
      minRange = thresholds.getFrom2k();
      maxRange = thresholds.getTo2k();
      break;
    case "100_v1400": 
    default: 
      minRange = thresholds.getFrom100();
      maxRange = thresholds.getTo100();
      break;
    }

    if (crossedFlags[idx]) {
      return null;
    }
    if (!isInRange(minRange, distance, maxRange)) {
      return null;
    }

    String[] voice = new String[] { VoiceGuidancePlayer.getSoundPattern(), "1", distanceVoice };
    List stopList = appendAll(listOf(voice), bannerUrl);
    if (!VoiceGuidancePlayer.enqueueMissing(stopList)) {
      return null;
    }
    crossedFlags[idx] = true;
    return stopList;
  }

  /**
   * An empty list becomes null, so the collect methods report "no matching URL" as null rather
   * than as an empty array.
   */
  private static String[] toArray(List voices)
  {
    if (voices.isEmpty()) {
      return null;
    }
    return (String[])CommonUtils.toTypedArray(voices, String.class);
  }

  /**
   * Queues the codes with queueSounds(true, ...). speakNow and speakQueued below instead call
   * replaceSounds with true and with false.
   */
  private void speakList(List list)
  {
    String[] voices = (String[])CommonUtils.toTypedArray(list, String.class);
    VoiceGuidancePlayer.queueSounds(true, voices);
  }

  private void speakNow(List list)
  {
    String[] voices = (String[])CommonUtils.toTypedArray(list, String.class);
    VoiceGuidancePlayer.replaceSounds(true, voices);
  }

  private void speakQueued(List list)
  {
    String[] voices = (String[])CommonUtils.toTypedArray(list, String.class);
    VoiceGuidancePlayer.replaceSounds(false, voices);
  }

  /**
   * Each URL with url_opt set is turned into its code, with types 7 and 8 mapped to fixed codes,
   * and passed to VoiceGuidancePlayer.enqueue. URLs without url_opt are skipped.
   */
  private static void speakSection(NaviSection section)
  {
    URL[] urls = getUrls(section);
    if (urls == null) {
      return;
    }

    for (int i = 0; i < urls.length; i++)
    {
      URL url = urls[i];
      if (url.url_opt == null) {
        continue;
      }
      String voice = getUrlCode(url);
      VoiceGuidancePlayer.enqueue(voice);
    }
  }

  private static void markSection(NaviController controller, int sectionIndex)
  {
    NaviSection section = controller.getNaviSection(sectionIndex);
    if (section == null) {
      return;
    }
    speakSection(section);
  }

  /**
   * Checks for a fixed suffix on the caption. A null caption throws NullPointerException here.
   */
  static boolean isDestination(String name)
  {
    return name.endsWith("\u76ee\u7684\u5730");
  }

  private static boolean isStreetFlagged(NaviSection naviSection, Section section)
  {
    if (isDestination(naviSection.caption)) {
      return false;
    }
    return section.street_flag == 1;
  }

  /**
   * True only when there is no end voice and no section voices. In that case buildGuideVoices has
   * nothing to build its fallback from.
   */
  private static boolean isUnnamed(String name, boolean sectionUnnamed)
  {
    return (name == null) && (!sectionUnnamed);
  }

  /**
   * Railway sections (per NaviSectionDisplay) and code-3004 road types count as special; a null
   * section does not.
   */
  private static boolean isSpecialRoad(Section section)
  {
    if (section == null) {
      return false;
    }
    int rcd = section.road_type;
    if (NaviSectionDisplay.isRailwaySection(section)) {
      return true;
    }
    if (isCode3004Road(rcd)) {
      return true;
    }

    return false;
  }

  private static boolean isCode3004Road(int code)
  {
    return NaviDisplayUtil.isCode3004(code);
  }

  private static boolean isWithinLimit(int distanceToGuide, GuidanceThresholds thresholds)
  {
    return distanceToGuide <= thresholds.getAheadNear();
  }

  private static boolean isNearStart(int distanceToGuide, GuidanceThresholds thresholds)
  {
    return distanceToGuide <= thresholds.getNearStart();
  }

  /**
   * A first-distance threshold of 0 turns this stage off entirely.
   */
  private static boolean isWithinFirstDistance(int distanceToGuide, GuidanceThresholds thresholds)
  {
    int range = thresholds.getFirstDistance();
    if (range == 0) {
      return false;
    }
    return distanceToGuide <= range;
  }

  /**
   * Half-open window [min, max), and a zero on either bound turns it off. With 300 and 500, a
   * distance of 300 is inside and 500 is not.
   */
  private static boolean isInRange(int minRange, int distanceToGuide, int maxRange)
  {
    if ((minRange == 0) || (maxRange == 0)) {
      return false;
    }
    return (minRange <= distanceToGuide) && (distanceToGuide < maxRange);
  }

  /**
   * Destination window; both ends are inclusive.
   */
  private static boolean isInSectionRange(int distanceToGuide, GuidanceThresholds thresholds)
  {
    if (distanceToGuide < thresholds.getFromDestination()) {
      return false;
    }
    return distanceToGuide <= thresholds.getToDestination();
  }

  /**
   * The soon window is [fromSoon, toSoon]. When the thresholds' section id is 2, the lower bound
   * becomes 0 if no significant section precedes sectionIndex or that section's road type is 1.
   */
  private static boolean isInDistanceWindow(int distanceToGuide, GuidanceThresholds thresholds, NaviController controller, int sectionIndex)
  {
    int fromSoon = thresholds.getFromSoon();
    int junctionPassInsType = thresholds.getSectionId();
    if (junctionPassInsType == 2) {
      int checkSectionIndex = findSignificantBefore(controller, sectionIndex);
      if ((checkSectionIndex >= sectionIndex) || 
        (controller.getRoadType(checkSectionIndex) == 1)) {
        fromSoon = 0;
      }

    }

    if (distanceToGuide < fromSoon) {
      return false;
    }
    return distanceToGuide <= thresholds.getToSoon();
  }

  /**
   * A max-follow of 0 disables follow-ups. Otherwise only distances strictly greater than it
   * qualify.
   */
  private static boolean isFollowActive(int distanceToGuide, GuidanceThresholds thresholds)
  {
    int follow = thresholds.getMaxFollow();
    if (follow == 0) {
      return false;
    }
    return exceeds(distanceToGuide, follow);
  }

  private static boolean exceeds(long distanceToGuide, int limit)
  {
    if (limit == 0) {
      return false;
    }
    return distanceToGuide > limit;
  }

  /**
   * Direction codes 1 to 6 and 8 map to fixed lane codes. Any other code, including 0 from
   * isSpecialMarker, gives null, so the first-distance stage is skipped.
   */
  private String[] getLaneIds(int sectionCode)
  {
    switch (sectionCode) {
    case 1: 
      return new String[] { "I03_0019" };
    case 2: 
      return new String[] { "I03_0020" };
    case 3: 
      return new String[] { "I03_0017", "I03_0019" };
    case 4: 
      return new String[] { "I03_0017", "I03_0020" };
    case 5: 
      return new String[] { "I03_0018", "I03_0019" };
    case 6: 
      return new String[] { "I03_0018", "I03_0020" };
    case 8: 
      return new String[] { "I06_0004" };
    }

    return null;
  }

  /**
   * Band code used by most prompts. Examples: 30 gives "7", 620 gives "K03_0700", 1300 gives "2",
   * and 2250 or more gives "19".
   */
  private static String distanceToCode(int distanceToGuide)
  {
    if (distanceToGuide < 50)
      return "7";
    if (distanceToGuide < 250)
      return "6";
    if (distanceToGuide < 400)
      return "5";
    if (distanceToGuide < 600)
      return "4";
    if (distanceToGuide < 800)
      return "K03_0700";
    if (distanceToGuide < 1250)
      return "3";
    if (distanceToGuide < 2250)
      return "2";
    return "19";
  }

  /**
   * Caps the band at the upper edge of the widest configured band. If to2k is 0 but to1k is set,
   * the cap is 1250, so 1500 becomes "19" instead of "2".
   */
  private static String distanceToCodeWithWidth(int distanceToGuide, GuidanceThresholds thresholds)
  {
    int maxRange = getMaxRange(thresholds);
    if ((maxRange > 0) && (maxRange <= distanceToGuide)) {
      return "19";
    }

    return distanceToCode(distanceToGuide);
  }

  /**
   * Longer scale for interval and traffic prompts. It has no "7" band (everything under 250 m
   * gives "6") and continues in 1 km steps until "K02_0010" from 9250 m.
   */
  private static String distanceToVoiceCode(int distanceToGuide)
  {
    if (distanceToGuide < 250)
      return "6";
    if (distanceToGuide < 400)
      return "5";
    if (distanceToGuide < 600)
      return "4";
    if (distanceToGuide < 800)
      return "K03_0700";
    if (distanceToGuide < 1250)
      return "3";
    if (distanceToGuide < 2250)
      return "2";
    if (distanceToGuide < 3250)
      return "K02_0003";
    if (distanceToGuide < 4250)
      return "K02_0004";
    if (distanceToGuide < 5250)
      return "K02_0005";
    if (distanceToGuide < 6250)
      return "K02_0006";
    if (distanceToGuide < 7250)
      return "K02_0007";
    if (distanceToGuide < 8250)
      return "K02_0008";
    if (distanceToGuide < 9250)
      return "K02_0009";
    return "K02_0010";
  }

  /**
   * Returns the upper edge of the widest band whose "to" threshold is positive, or 0 when none is
   * set; 0 disables the cap in distanceToCodeWithWidth.
   */
  private static int getMaxRange(GuidanceThresholds thresholds)
  {
    if (thresholds.getTo2k() > 0)
      return 2250;
    if (thresholds.getTo1k() > 0)
      return 1250;
    if (thresholds.getTo700() > 0)
      return 800;
    if (thresholds.getTo500() > 0)
      return 600;
    if (thresholds.getTo300() > 0)
      return 400;
    if (thresholds.getTo100() > 0) {
      return 250;
    }
    return 0;
  }

  private String getCaptionCode(String captionCode, int sectionCode)
  {
    if (isDestination(captionCode)) {
      return "22";
    }
    return getDistanceCode(sectionCode);
  }

  /**
   * Direction codes 1 to 6 and 8 have codes. Any other value, including 0, returns null and leaves
   * the prompt without a direction word.
   */
  private static String getDistanceCode(int sectionCode)
  {
    switch (sectionCode) {
    case 8: 
      return "I06_0004";
    case 1: 
      return "10";
    case 2: 
      return "11";
    case 3: 
      return "12";
    case 4: 
      return "13";
    case 5: 
      return "14";
    case 6: 
      return "15";
    }

    return null;
  }

  /**
   * Same choice as getSectionVoices, except that a first type of 8 also counts, through
   * collectFirstUrl.
   */
  static boolean hasGuideVoice(NaviSection naviSection)
  {
    URL[] urls = getUrls(naviSection);
    if (urls == null) {
      return false;
    }
    int attrType = getFirstAttrType(urls);
    String[] voiceValues;
    switch (attrType) {
    case 26: 
      voiceValues = collectPairUrls(urls);
      break;
    case 99: 
      voiceValues = collectNaviUrls(urls);
      break;
    case 4: 
      voiceValues = collectTwoUrls(urls);
      break;
    case 2: 
    case 3: 
    case 5: 
    case 6: 
    case 7: 
    case 8: 
      voiceValues = collectFirstUrl(urls);
      break;
    default: 
      return false;
    }

    return voiceValues != null;
  }

  /**
   * Needs all four of types 13 to 16. If any one is missing, it returns null before touching
   * soundPattern.
   */
  private static List buildCoordinateGuide(URL[] urls, String endVoice, List soundPattern)
  {
    String voice0 = getAttrValue(urls, 13);
    String voice1 = getAttrValue(urls, 14);
    String distanceVoice = getAttrValue(urls, 15);
    String area = getAttrValue(urls, 16);
    if ((voice0 == null) || 
      (voice1 == null) || 
      (distanceVoice == null) || 
      (area == null)) {
      return null;
    }

    return appendAll(soundPattern, new String[] { voice0, voice1, "8", distanceVoice, area, endVoice });
  }

  /**
   * Requires a type-9 code. A type-10 code is inserted before the end voice when present.
   */
  private static List buildNamedGuide(URL[] urls, String endVoice, List soundPattern)
  {
    String voice0 = getAttr9Value(urls);
    if (voice0 == null) {
      return null;
    }
    String secondary = getAttr10Value(urls);
    if (secondary == null) {
      return appendAll(soundPattern, new String[] { voice0, endVoice });
    }

    return appendAll(soundPattern, new String[] { voice0, secondary, endVoice });
  }

  private static List buildNameVoices(URL[] urls, String endVoice, List soundPattern)
  {
    String voice0 = getAttr11Value(urls);
    if (voice0 == null) {
      return null;
    }
    return appendAll(soundPattern, new String[] { voice0, endVoice });
  }

  private static List appendCautionIfAny(URL[] urls, List soundPattern)
  {
    String cautionUrl = getAttr12Value(urls);
    if (cautionUrl == null) {
      return null;
    }
    return appendAll(soundPattern, new String[] { cautionUrl, "t_caution-a" });
  }

  /**
   * Tries coordinates, caution, type-11 name and type-9 name in that order. Each failing builder
   * returns null before appending, so the shared prefix list is extended only once. The fallback
   * adds the first URL's code, or "32" when it is not cached, plus the end voice.
   */
  private static List buildGuideVoices(URL[] urls, String endVoice, boolean sectionUnnamed, List soundPattern)
  {
    List voices = buildCoordinateGuide(urls, endVoice, soundPattern);
    if (voices != null) {
      return voices;
    }
    voices = appendCautionIfAny(urls, soundPattern);
    if (voices != null) {
      return voices;
    }
    voices = buildNameVoices(urls, endVoice, soundPattern);
    if (voices != null) {
      return voices;
    }
    voices = buildNamedGuide(urls, endVoice, soundPattern);
    if (voices != null) {
      return voices;
    }
    if (isUnnamed(endVoice, sectionUnnamed)) {
      return null;
    }

    return appendAll(soundPattern, 
      new String[] { getFirstUrlCode(urls), endVoice });
  }

  /**
   * Band prompts for the following point under passingInfo 1 or 2. Both "7" and "19" give nothing,
   * and the prefix has no sound pattern because it is appended to the main prompt.
   */
  private List buildGuideVoicesWithConfig(URL[] urls, int distanceToGuide, String endVoice, boolean sectionUnnamed, GuidanceThresholds thresholds)
  {
    String distanceVoice = distanceToCodeWithWidth(distanceToGuide, thresholds);
    if (distanceVoice.equals("7")) {
      return null;
    }

    if (distanceVoice.equals("19"))
    {
      return null;
    }

    List soundPattern = listOf(new String[] { "8", "1", distanceVoice });
    return buildGuideVoices(urls, endVoice, sectionUnnamed, soundPattern);
  }

  /**
   * At "19" distances, only "8","19" is returned and pendingSkip is set, so buildGuideForSection
   * leaves out the section voices.
   */
  private List buildDistanceGuide(URL[] urls, int distanceToGuide, String endVoice, boolean sectionUnnamed)
  {
    String distanceVoice = distanceToCode(distanceToGuide);
    if (distanceVoice.equals("7")) {
      return null;
    }

    if (distanceVoice.equals("19"))
    {
      pendingSkip = true;
      return listOf(new String[] { "8", "19" });
    }

    List soundPattern = listOf(new String[] { "8", "1", distanceVoice });
    return buildGuideVoices(urls, endVoice, sectionUnnamed, soundPattern);
  }

  private static List buildSevenVoices(URL[] urls, String endVoice, boolean sectionUnnamed)
  {
    List soundPattern = listOf(new String[] { VoiceGuidancePlayer.getSoundPattern(), "7" });
    return buildGuideVoices(urls, endVoice, sectionUnnamed, soundPattern);
  }

  /**
   * Slot 0 is marked before the caution code is looked up. A point with no type-12 code therefore
   * loses its start stage silently.
   */
  private List buildStartGuide(URL[] urls, int distanceToGuide, GuidanceThresholds thresholds)
  {
    if (guidedFlags[0]) {
      return null;
    }
    if (!isNearStart(distanceToGuide, thresholds)) {
      return null;
    }
    String[] voice = new String[] { VoiceGuidancePlayer.getSoundPattern() };
    guidedFlags[0] = true;
    List soundPattern = listOf(voice);
    return appendCautionIfAny(urls, soundPattern);
  }

  /**
   * The slot is marked before buildGuideVoices runs. If that returns null, the band is still
   * consumed for this guide point. Example: the 300 band with window [250, 400) and a distance of
   * 320 gives [pattern,"1","5",...].
   */
  private List buildSpeedLimitGuide(int index, String type, String distanceVoice, int distanceToGuide, String endVoice, boolean sectionUnnamed, GuidanceThresholds thresholds, URL[] urls)
  {
    int minRange;
    int maxRange;

    switch (type) {
    case "300_v1400": 
      minRange = thresholds.getFrom300();
      maxRange = thresholds.getTo300();
      break;
    case "500_v1400": 
      minRange = thresholds.getFrom500();
      maxRange = thresholds.getTo500();
      break;
    case "700_v1400": 
      minRange = thresholds.getFrom700();
      maxRange = thresholds.getTo700();
      break;
    case "1k_v1400": 
      minRange = thresholds.getFrom1k();
      maxRange = thresholds.getTo1k();
      break;
    case "2k_v1400": 
      minRange = thresholds.getFrom2k();
      maxRange = thresholds.getTo2k();
      break;
    case "100_v1400": 
    default: 
      minRange = thresholds.getFrom100();
      maxRange = thresholds.getTo100();
      break;
    }

    if (guidedFlags[index]) {
      return null;
    }
    if (!isInRange(minRange, distanceToGuide, maxRange)) {
      return null;
    }

    String[] voice = new String[] { VoiceGuidancePlayer.getSoundPattern(), "1", distanceVoice };
    guidedFlags[index] = true;
    List soundPattern = listOf(voice);
    return buildGuideVoices(urls, endVoice, sectionUnnamed, soundPattern);
  }

  /**
   * Returns null for a null section; otherwise voice_info is dereferenced directly.
   */
  private static URL[] getUrls(NaviSection naviSection)
  {
    if (naviSection == null) {
      return null;
    }

    return naviSection.voice_info.url;
  }

  private static String getUrlCode(URL url)
  {
    int attrType = url.attr_type;
    if (attrType == 7) {
      return "636_1106";
    }
    if (attrType == 8) {
      return "I08_0005";
    }

    return CrossingImageLoader.resolveUrl(url.url_opt);
  }

  /**
   * Returns null when the first URL is a guide URL (url_opt set and type above 1). Otherwise it
   * returns its code, or "32" when VoiceGuidancePlayer does not report that code as cached.
   */
  private static String getFirstUrlCode(URL[] urls)
  {
    if ((urls == null) || (urls.length == 0)) {
      return null;
    }
    if (isGuideUrl(urls[0])) {
      return null;
    }

    String voice = getUrlCode(urls[0]);
    if (voice == null) {
      return null;
    }

    if (VoiceGuidancePlayer.isCached(voice)) {
      return voice;
    }

    return "32";
  }

  /**
   * Takes the first URL of the given type, whether or not url_opt is set.
   */
  private static String getAttrValue(URL[] urls, int attrType)
  {
    if (urls == null) {
      return null;
    }
    for (int i = 0; i < urls.length; i++) {
      URL url = urls[i];
      if (url.attr_type != attrType)
        continue;
      return getUrlCode(url);
    }

    return null;
  }

  private static String getAttr9Value(URL[] urls)
  {
    return getAttrValue(urls, 9);
  }

  private static String getAttr10Value(URL[] urls)
  {
    return getAttrValue(urls, 10);
  }

  private static String getAttr11Value(URL[] urls)
  {
    return getAttrValue(urls, 11);
  }

  private static String getAttr12Value(URL[] urls)
  {
    return getAttrValue(urls, 12);
  }

  /**
   * Collects every URL of the given type in array order. The array must be non-null; the result is
   * null when nothing matches.
   */
  private static String[] collectUrlsByType(URL[] urls, int attrType)
  {
    ArrayList list = new ArrayList();
    for (int i = 0; i < urls.length; i++) {
      URL url = urls[i];
      if (url.attr_type != attrType)
        continue;
      list.add(getUrlCode(url));
    }

    return toArray(list);
  }

  /**
   * Picks the first URL that has url_opt, has a type above 1 and is outside types 20 to 25.
   */
  private static String[] collectFirstUrl(URL[] urls)
  {
    ArrayList list = new ArrayList();
    for (int i = 0; i < urls.length; i++) {
      URL url = urls[i];
      if (!isGuideUrl(url))
        continue;
      if (isExcludedUrl(url)) {
        continue;
      }
      list.add(getUrlCode(url));
      break;
    }

    return toArray(list);
  }

  /**
   * Keeps every type-26 URL in order, plus up to two other non-excluded guide URLs, and stops
   * scanning after the second of those.
   */
  private static String[] collectTwoUrls(URL[] urls)
  {
    ArrayList list = new ArrayList();
    int count = 0;
    for (int i = 0; i < urls.length; i++) {
      URL url = urls[i];
      if (url.attr_type == 26) {
        list.add(getUrlCode(url));
        continue;
      }
      if (!isGuideUrl(url))
        continue;
      if (isExcludedUrl(url)) {
        continue;
      }
      list.add(getUrlCode(url));
      count++;
      if (count >= 2) {
        break;
      }
    }

    return toArray(list);
  }

  /**
   * Indexes urls[0] and urls[1] directly, so the array needs at least two entries. The second code
   * is kept only when its type is 3 or 5.
   */
  private static String[] collectPairUrls(URL[] urls)
  {
    ArrayList list = new ArrayList();
    list.add(getUrlCode(urls[0]));
    URL secondUrl = urls[1];
    switch (secondUrl.attr_type) {
    case 3: 
      list.add(getUrlCode(secondUrl));
      break;
    case 5: 
      list.add(getUrlCode(secondUrl));
      break;
    }

    return toArray(list);
  }

  private static String[] collectNaviUrls(URL[] urls)
  {
    ArrayList list = new ArrayList();
    for (int i = 0; i < urls.length; i++) {
      URL url = urls[i];
      if (!isGuideUrl(url))
        continue;
      if (isExcludedUrl(url)) {
        continue;
      }
      list.add(getUrlCode(url));
    }

    return toArray(list);
  }

  /**
   * Returns start itself when no guide point remains, so update then works on the current section.
   */
  private static int findNextGuidePoint(NaviController controller, int start)
  {
    int length = controller.getNaviInfo().section.length;
    for (int i = start; i < length; i++) {
      if (hasGuidePoint(controller, i)) {
        return i;
      }
    }

    return start;
  }

  private static int findSignificantAfter(NaviController controller, int startIndex)
  {
    int length = controller.getNaviInfo().section.length;
    for (int i = startIndex; i < length; i++) {
      if (isSignificantSection(controller, i)) {
        return i;
      }
    }

    return startIndex;
  }

  private static int findSignificantBefore(NaviController controller, int startIndex)
  {
    for (int i = startIndex - 1; i >= 0; i--) {
      if (isSignificantSection(controller, i)) {
        return i;
      }
    }

    return startIndex;
  }

  /**
   * Broader than isSignificantSection. A section that has URLs also counts unless it has a lane or
   * merge URL, is caution-only, or its first type above 1 is 8.
   */
  private static boolean hasGuidePoint(NaviController controller, int index)
  {
    Section section = controller.getSectionSummary(index);
    if (section == null) {
      return false;
    }
    NaviSection naviSection = controller.getNaviSection(index);
    if (naviSection == null) {
      return false;
    }
    if (isWarningSection(section)) {
      return true;
    }
    if (NaviController.hasNormalDirection(section)) {
      return true;
    }

    URL[] urls = naviSection.voice_info.url;
    if (urls.length > 0) {
      boolean special = hasAttr21Or22(urls);
      boolean caution = isCautionOnly(naviSection.voice_info.url);
      if ((!special) && 
        (!caution) && 
        (getFirstAttrType(naviSection.voice_info.url) != 8))
        return true;
    }

    if (getSectionVoices(naviSection) != null) {
      return true;
    }
    if (isDestination(naviSection.caption)) {
      return true;
    }

    return false;
  }

  private static boolean isSignificantSection(NaviController controller, int index)
  {
    Section sectionSummary = controller.getSectionSummary(index);
    if (sectionSummary == null) {
      return false;
    }
    NaviSection naviSection = controller.getNaviSection(index);
    if (naviSection == null) {
      return false;
    }
    if (isWarningSection(sectionSummary)) {
      return true;
    }
    if (NaviController.hasNormalDirection(sectionSummary)) {
      return true;
    }
    if (getSectionVoices(naviSection) != null) {
      return true;
    }
    if (isDestination(naviSection.caption)) {
      return true;
    }
    return false;
  }

  static boolean hasAttr21Or22(URL[] urls)
  {
    for (int i = 0; i < urls.length; i++) {
      URL url = urls[i];
      if (url.url_opt == null) {
        continue;
      }
      if ((url.attr_type == 21) || (url.attr_type == 22))
        return true;
    }
    return false;
  }

  private static boolean hasAttr21(URL[] urls)
  {
    for (int i = 0; i < urls.length; i++) {
      URL url = urls[i];
      if ((url.url_opt == null) || 
        (url.attr_type != 21)) continue;
      return true;
    }
    return false;
  }

  private static boolean hasAttr22(URL[] urls)
  {
    for (int i = 0; i < urls.length; i++) {
      URL url = urls[i];
      if ((url.url_opt == null) || 
        (url.attr_type != 22)) continue;
      return true;
    }
    return false;
  }

  private static boolean hasAttr8(URL[] urls)
  {
    for (int i = 0; i < urls.length; i++) {
      URL url = urls[i];
      if ((url.url_opt == null) || 
        (url.attr_type != 8)) continue;
      return true;
    }
    return false;
  }

  private static boolean isZero(int value)
  {
    return value == 0;
  }

  /**
   * Skips types 0 and 1. An array without a higher type returns 0, which no caller's switch
   * handles.
   */
  private static int getFirstAttrType(URL[] urls)
  {
    for (int i = 0; i < urls.length; i++) {
      URL url = urls[i];
      if (url.attr_type > 1) {
        return url.attr_type;
      }
    }
    return 0;
  }

  /**
   * Scans over leading type-4 URLs. It is true if a type 26 comes before any other type, so
   * [4,4,26] is true and [4,9,26] is false.
   */
  private static boolean isSpecialMarker(URL[] urls)
  {
    if (urls == null) {
      return false;
    }

    for (int i = 0; i < urls.length; i++) {
      int attrType = urls[i].attr_type;
      if (attrType == 26) {
        return true;
      }
      if (attrType != 4)
        break;
    }
    return false;
  }

  private static boolean hasCoordinates(URL[] urls)
  {
    String voice0 = getAttrValue(urls, 13);
    String voice1 = getAttrValue(urls, 14);
    String distanceVoice = getAttrValue(urls, 15);
    String area = getAttrValue(urls, 16);
    if ((voice0 == null) || 
      (voice1 == null) || 
      (distanceVoice == null)) {
      return false;
    }
    return area != null;
  }

  private static boolean hasCoordinatesOrName(URL[] urls, NaviSection naviSection)
  {
    if (!hasCoordinates(urls)) {
      return false;
    }
    URL[] naviUrls = getUrls(naviSection);
    if (hasCoordinates(naviUrls)) {
      return true;
    }
    return getAttr9Value(naviUrls) != null;
  }

  /**
   * The following point is not chained when it has a type-12 code, passingInfo is 0 and the gap is
   * within nearStart. It is also not chained when its URLs carry all four coordinate attributes.
   */
  private static boolean shouldSkipGuide(int distanceToGuide, int passingInfo, GuidanceThresholds thresholds, NaviSection naviSection)
  {
    URL[] urls = getUrls(naviSection);
    if ((getAttr12Value(urls) != null) && (isZero(passingInfo)) && 
      (distanceToGuide <= thresholds.getNearStart())) {
      return true;
    }

    return hasCoordinatesOrName(urls, naviSection);
  }

  /**
   * URLs without url_opt and the feature types 20 to 25 are left out of section voice codes. Those
   * types are spoken by their own feature announcements.
   */
  private static boolean isExcludedUrl(URL url)
  {
    if (url.url_opt == null) {
      return true;
    }
    switch (url.attr_type) {
    case 20: 
    case 21: 
    case 22: 
    case 23: 
    case 24: 
    case 25: 
      return true;
    }
    return false;
  }

  private static boolean isGuideUrl(URL url)
  {
    if (url.url_opt == null) {
      return false;
    }
    return url.attr_type > 1;
  }

  /**
   * The follow cycle is read from the app's integer resources on every call.
   */
  private static int getFollowCycle()
  {
    return MapApplication.getInstance()
      .getResources().getInteger(AppResources.integer.navi_guide_follow_cycle);
  }
}
