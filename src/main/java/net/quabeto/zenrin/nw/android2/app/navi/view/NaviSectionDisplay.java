/*
 * Turns route data from the navigation model (NaviInfo sections and per-section NaviSection
 * records) into what the guidance screens and notifications show: drawable ids or resource names
 * for arrows, pictograms and backgrounds, distance and duration strings, caption and direction
 * phrases, and small view updates. The image lookups share one decision order: a goal image when
 * the route has ended, then railway sections, then public transport sections, then SA/PA
 * terminals, and finally a road-type comparison between a section and the next one that picks a
 * highway table or a signal-aware ordinary-road table, indexed through DIRECTION_INDEX_MAP. Each
 * int-returning lookup has a String twin that returns the same resource's name, which
 * getDrawableId can turn back into an id. The only state written is the formatted terminal text
 * cached on a NaviSection; everything else reads the controller or the Navi passed in.
 */
package net.quabeto.zenrin.nw.android2.app.navi.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Pattern;

import jp.braromex.navi02.AppResources;

import net.quabeto.zenrin.nw.android2.app.Navi;
import net.quabeto.zenrin.nw.android2.app.NaviActivity;
import net.quabeto.zenrin.nw.android2.app.NaviNotificationController;
import net.quabeto.zenrin.nw.android2.app.navi.NaviController;
import net.quabeto.zenrin.nw.android2.app.navi.NaviGuideController;
import net.quabeto.zenrin.nw.android2.app.navi.NaviDisplayUtil;
import net.quabeto.zenrin.nw.android2.app.navi.NaviRoute;
import net.quabeto.zenrin.nw.android2.app.navi.xml.NaviInfo;
import net.quabeto.zenrin.nw.android2.app.navi.xml.NaviSection;
import net.quabeto.zenrin.nw.android2.app.navi.xml.POI;
import net.quabeto.zenrin.nw.android2.app.navi.xml.Parameters;
import net.quabeto.zenrin.nw.android2.app.navi.xml.Section;
import net.quabeto.zenrin.nw.android2.app.navi.xml.URL;
import net.quabeto.zenrin.nw.android2.app.navi.xml.VoiceInfo;

import app.navi.ui.Command;

public abstract class NaviSectionDisplay {

    /** 文字列中の "\n" を改行文字にするためのパターン */
    private static final Pattern NEWLINE_PATTERN = Pattern.compile("\\\\n");

    /**
     * 方向コードから矢印画像番号へのマッピング。
     */
    private static final int[] DIRECTION_INDEX_MAP = new int[] {
    	9,
    	2,
    	1,
    	4,
    	3,
    	6,
    	5,
    	9,
    	8,
    	9,
    };

    /**
     * セクション区間情報からテキストを取得する。
     *
     * @param controller コントローラー
     * @param sectionIndex セクションインデックス
     * @return フォーマットされたセクション情報(情報が無い場合は null)
     */
    public static String getTerminalInfoText(NaviController controller, int sectionIndex) {
    	// セクション情報とテキストチェック
    	NaviSection ns = getNaviSectionAt(controller, sectionIndex);
    	if (ns == null) {
    		return null;
    	}
    	String info = ns.terminal_text_opt;
    	if (info == null) {
    		return null;
    	}
    	// キャッシュ済み情報を返す
    	if (ns.isSetTerminalInfoFormatted()) {
			return ns.getTerminalInfoFormatted();
		}
		// フォーマットテキストを作成/セクション情報へ保存
    	Map<String, String> sapaCodeMap = controller.getSapaCodeMap();
    	StringBuilder builder = new StringBuilder();
    	// Each code is looked up in order, and codes missing from the map are skipped. For
    	// example, codes ["A","B"] where only A maps to "Toilet", with info "Open", build
    	// "Toilet\nOpen". The code texts always come first and the terminal text last.
    	for (String code : ns.code) {
    		String text = sapaCodeMap.get(code);
    		if (text != null) {
    			builder.append(text).append('\n');
    		}
    	}
    	builder.append(info);
    	// The escape replacement runs after joining, so literal backslash-n sequences are expanded
    	// in both the mapped code texts and the terminal text.
    	String terminalInfoFormatted = NEWLINE_PATTERN.matcher(builder).replaceAll("\n");
    	// Stores the result on the section, and the cache check above then short-circuits later
    	// calls.
    	ns.setTerminalInfoFormatted(terminalInfoFormatted);
    	return terminalInfoFormatted;
    }

    /**
     * 通知用のテキストを取得する。
     *
     * @param controller コントローラー
     * @return フォーマットされたテキスト
     */
    public static String getNotificationText(NaviController controller) {
        // top and bottom are both derived from the same section-name list through
        // NaviSectionInfoView helpers, so they describe the same current section.
        ArrayList<String> list = NaviSectionInfoView.getSectionNameList(controller);
        String top = NaviSectionInfoView.joinLines(list);
        String bottom = NaviSectionInfoView.lastLineOf(list);
        // When the joined text equals the default ticket-gate string, the names are not shown. A
        // fixed indoor message constant from the notification controller is returned instead.
        if (NaviSectionInfoView.defaultTicketGateStr.equals(top)) {
            return NaviNotificationController.NAVI_NOTIFICATION_MAIN_MESSAGE_INDOOR_NO_ENTRANCE;
        }
        // When the last line is exactly the boarding phrase, only top is kept, with "乗車-" in front
        // of it, and bottom is dropped. In every other case top and bottom are joined with no
        // separator.
        if ("に乗車してください".equals(bottom)) {
            return "乗車-" + top;
        }

        return top + bottom;
    }

    /**
     * 信号付きの矢印を使うセクションか？
     * <p>
     * タイプ７の音声案内を含まず、テキストを持つPOIがあれば true
     *
     * @param ns セクション情報(null対応)
     * @return true=信号付き
     */
    static boolean isSignalSection(NaviSection ns) {
        // A null section is never a signal section, which lets the arrow lookups pass null to
        // force the plain image.
        if (ns == null) {
            return false;	// 区間なし
        }
        // This voice check runs before the POI check. A single URL with attr_type 7 therefore
        // makes the result false even when POIs carry text.
        VoiceInfo voiceInfo = ns.voice_info;
        if (voiceInfo != null && voiceInfo.url != null) {
            for (int j = 0; j < ns.voice_info.url.length; ++j) {
                URL e = ns.voice_info.url[j];
                if (e.attr_type == 7) {
                    return false;	// タイプ7の音声案内が含まれる
                }
            }
        }
        // POIテキストがあれば信号付き
        if (ns.poi != null) {
            for (int j = 0; j < ns.poi.length; ++j) {
            	POI poi = ns.poi[j];
            	if (poi.text != null) {
            		return true;
            	}
            }
        }
        return false;
    }

    /**
     * 建物の中の区間か判定
     *
     * @param section セクション
     * @return trueの場合は建物の中
     */
    public static boolean isIndoorSection(Section section) {
        // Delegates the test of the indoor value to NaviDisplayUtil.isTypeOne.
        // getBackgroundDrawable instead tests indoor against 0 directly.
        if (section == null) {
            return false;
        }
        return NaviDisplayUtil.isTypeOne(section.indoor);
    }

    /**
     * 横向き画面？
     *
     * @param context コンテキスト
     * @return true:横向き
     */
    static boolean isLandscape(Context context) {
    	// Reads the configuration at the moment of the call, so the result follows the current
    	// rotation. Portrait and undefined orientations both give false.
    	int orientation = context.getResources().getConfiguration().orientation;
    	boolean landscape = (orientation == Configuration.ORIENTATION_LANDSCAPE);
    	return landscape;
    }

    /**
     * 公共交通機関の区間か？
     *
     * @param index セクションインデックス
     * @param defaultResult 鉄道区間の場合の戻り値
     * @return true:公共交通機関の区間
     * @see #isPublicTransportSection
     */
    private static boolean isPublicTransportAt(NaviInfo naviInfo, int index, boolean defaultResult) {
    	// A null info or an index at or past the end gives false, whatever defaultResult is. The
    	// index is not checked for being negative.
    	if (naviInfo == null) {
    		return false;
    	}
    	Section[] sections = naviInfo.section;
        if (index >= sections.length) {
            return false;
        }
        Section section = sections[index];
        return isPublicTransportSection(section, defaultResult);
    }

	/**
	 * For sections that pass isTypeThreeThousand, the caller decides the answer through
	 * defaultResult. Every caller in this class passes false, so those sections never count as
	 * public transport here, and isRailwayAt is tested first wherever both matter. Unlike
	 * isRailwaySection, this method dereferences section without a null check, so the caller must
	 * pass a non-null section.
	 */
	public static boolean isPublicTransportSection(Section section, boolean defaultResult) {
		int road_type = section.road_type;
		if (NaviDisplayUtil.isTypeThreeThousand(road_type)) {
			return defaultResult;
        } else if (NaviDisplayUtil.isCode3003(road_type) || NaviDisplayUtil.isCode3004(road_type)) {
			return true;
		}
		return false;
	}

	/**
     * 鉄道の区間か？
     *
     * @param naviInfo 案内情報
     * @param index セクションインデックス
     * @return true:鉄道の区間
     * @see #isRailwaySection
     */
    private static boolean isRailwayAt(NaviInfo naviInfo, int index) {
    	// Mirrors isPublicTransportAt, with the same null and upper-bound guards before the
    	// per-section test.
    	if (naviInfo == null) {
    		return false;
    	}
    	Section[] sections = naviInfo.section;
        if (index >= sections.length) {
            return false;
        }
        Section section = sections[index];
        return isRailwaySection(section);
    }

	/**
	 * Only the isTypeThreeThousand road type counts as railway, and a null section is treated as
	 * not railway.
	 */
	public static boolean isRailwaySection(Section section) {
		if (section == null) {
			return false;
		}
		int road_type = section.road_type;
		if (NaviDisplayUtil.isTypeThreeThousand(road_type)) {
			return true;
        }
		return false;
	}

	/**
     * 乗換ポイントか？
     * <p/>
     * 先頭POIのパラメータに路線名があり、接続フラグ(join_opt)が1未満なら乗換。
     *
     * @param navi ナビ
     * @param index セクションインデックス
     * @return 乗換ポイントか？
     */
    private static boolean isTransferPoint(Navi navi, int index) {
    	// Only the first POI is inspected. For example, a linenm_opt of "Line A" with join_opt 0
    	// gives true, while the same line with join_opt 1 or an empty line name gives false.
    	NaviSection naviSection = getNaviSectionAt(navi, index);
        if (naviSection == null) {
            return false;
        }
        if (naviSection.poi == null || naviSection.poi.length <= 0) {
            return false;
        }
        Parameters para = naviSection.poi[0].parameters_opt;
        if (para == null) {
			return false;
        }
        if (para.linenm_opt == null) {
        	return false;
        }
        if (para.linenm_opt.length() <= 0) {
			return false;
        }
        if (para.join_opt >= 1) {
            return false;
        }
        return true;
    }

    /**
     * 乗換路線情報を更新する
     *
     * @param navi ナビ
     * @param index セクションインデックス
     */
    public static void updateRouteLine(Navi navi, int index) {
    	// Without a UI controller or route info, the method returns without calling
    	// updateRailwayTransferInfo, so whatever transfer info is already shown stays as it is.
    	NaviGuideController ctrl = navi.getUI();
    	if (ctrl == null) {
			return;
		}
    	NaviInfo naviInfo = navi.getNaviInfo();
    	if (naviInfo == null) {
			return;
		}
    	// 対象セクションが鉄道でなければ乗換路線の情報をクリア
        if (!isRailwayAt(naviInfo, index)) {
            ctrl.updateRailwayTransferInfo(null, null, null, index);    // 各パラメータに「null」を設定し、初期表示に戻す命令
            return;
        }
        NaviSection naviSection = getNaviSectionAt(navi, index);
        if (naviSection == null) {
            ctrl.updateRailwayTransferInfo(null, null, null, index);    // 各パラメータに「null」を設定し、初期表示に戻す命令
            return;
        }
		if (naviSection.poi == null) {
			ctrl.updateRailwayTransferInfo(null, null, null, index);    // 各パラメータに「null」を設定し、初期表示に戻す命令
            return;
		}
        if (naviSection.poi.length <= 0) {
			ctrl.updateRailwayTransferInfo(null, null, null, index);    // 各パラメータに「null」を設定し、初期表示に戻す命令
            return;
		}
        Parameters paramus = naviSection.poi[0].parameters_opt;
        if (paramus == null) {
        	ctrl.updateRailwayTransferInfo(null, null, null, index);    // 各パラメータに「null」を設定し、初期表示に戻す命令
        	return;
		}
        if (paramus.linenm_opt == null) {
        	ctrl.updateRailwayTransferInfo(null, null, null, index);    // 各パラメータに「null」を設定し、初期表示に戻す命令
        	return;
		}
		if (paramus.linenm_opt.length() <= 0) {
			ctrl.updateRailwayTransferInfo(null, null, null, index);    // 各パラメータに「null」を設定し、初期表示に戻す命令
			return;
		}
        if (paramus.join_opt >= 1) {
        	ctrl.updateRailwayTransferInfo(null, null, null, index);    // 各パラメータに「null」を設定し、初期表示に戻す命令
        	return;
		}
        // Only linenm_opt is known to be non-empty here. dirnm_opt and platform_number_opt are
        // forwarded as they are and may be null.
        String transferRouteName = paramus.linenm_opt;
        String transferRouteUpdown = paramus.dirnm_opt;
        String numberEdit = paramus.platform_number_opt;
        ctrl.updateRailwayTransferInfo(transferRouteName, transferRouteUpdown, numberEdit, index);
    }

    /**
     * Follows the same thresholds as getDistanceUnitLabel: -1 gives "", 999 gives "m", and 1000
     * gives "km". A negative distance shows no unit at all.
     */
    static String getDistanceUnit(int distance) {
        if (distance < 0) {
            return "";
        } else if (distance < 1000) {
            return "m";
        } else {
            return "km";
        }
    }

    /**
     * Uses INVISIBLE rather than GONE, so a hidden view still keeps its space in the layout.
     */
    static int toVisibility(boolean value) {
    	return value ? View.VISIBLE : View.INVISIBLE;
    }

    /**
     * The listener consumes every touch event, so touches on this view are not handled by its own
     * onTouchEvent and do not fall through to views behind it.
     */
    static void setTouchBlocker(View view) {
        view.setOnTouchListener((v, event) -> consumeTouch(v, event));
    }

    /**
     * Ignores both arguments and always reports the event as handled.
     */
    private static boolean consumeTouch(View view, MotionEvent event) {
        return true;
    }

	/**
	 * 矢印の背景ドライバブルを取得/セクションの種類により切り替わる
	 *
	 * @param controller コントローラー
	 * @param index セクションインデックス
	 * @param arrowTextSizeCompat 0 なら通常サイズ、それ以外は小サイズ
	 * @return ドライバブルID(無ければ0)
	 * @see NaviSectionInfoView
	 * @see #getNavigationArrowDrawable
	 */
	static int getBackgroundDrawable(NaviController controller, int index, int arrowTextSizeCompat) {
        // ルート案内終了時は通常サイズの背景なし
        int rid;
        // After the route has ended, the plain-size background is dropped either when neither car
        // nor bicycle mode is active or when speed guidance is off. For example, an ended walking
        // route with arrowTextSizeCompat 0 returns 0. The same route with a nonzero size falls
        // through and picks a background as usual.
        if ((controller.isRouteEnded() && !controller.isCar() && !controller.isBicycle()) || (controller.isRouteEnded() && !controller.isUseSpeedGuide())) {
        	if (arrowTextSizeCompat == 0) {
        		return 0;
        	}
        }
        // 区間情報の取得
		NaviInfo naviInfo = controller.getNaviInfo();
        // 鉄道の区間を見て背景を変化させる
        boolean isRailway = isRailwayAt(naviInfo, index);
        // The railway test runs before the public transport test. This matters because public
        // transport is checked with defaultResult false, which would report railway sections as
        // non-transport.
        if (isRailway) {
            // The transfer background has no small variant and is used at every size.
            if (isTransferPoint(controller, index)) {
                rid = AppResources.drawable.navi_ui_transfer_pictogram_bg;
            } else {
                if (arrowTextSizeCompat == 0) {
                    rid = AppResources.drawable.navi_ui_railway_pictogram_bg;
                } else {
                    rid = AppResources.drawable.navi_ui_railway_pictogram_bg_s; //鉄道アイコン用背景(小サイズ)
                }
            }
        } else if (isPublicTransportAt(naviInfo, index, false)) {
        	// Public transport sections that are not railway get the transport background in the
        	// plain or small size.
        	if (arrowTextSizeCompat == 0) {
            	rid = AppResources.drawable.navi_ui_public_transport_arrow_bg;
        	} else {
            	rid = AppResources.drawable.navi_ui_public_transport_arrow_bg_s;
        	}
        } else {
            // The route-or-empty call can still yield null, and the index is only bounded above,
            // so an index past the route's sections gives 0 rather than an exception.
            NaviRoute route = controller.getRouteOrEmpty();
            if (route == null) {
                return 0;
            }
            Section[] sections = route.getNaviInfo().section;
            if (index >= sections.length) {
                return 0;
            }
            Section section = sections[index];
            // 屋内区間
            if (section.indoor != 0) {
                // Any nonzero indoor value counts as indoor here, and indoor takes precedence over
                // the highway test below.
                if (arrowTextSizeCompat == 0) {
                    rid = AppResources.drawable.navi_ui_indoor_arrow_bg;
                } else {
                    rid = AppResources.drawable.navi_ui_indoor_arrow_bg_s;
                }
            } else {
                // Either a low road type on the section or a pay option on its NaviSection selects
                // the highway background. Otherwise the local-road background is used.
                if (NaviGuideController.isLowRoadType(section) || NaviGuideController.isPayOptSection(route.getNaviSection(index))) {
                    if (arrowTextSizeCompat == 0) {
                        rid = AppResources.drawable.navi_ui_highway_arrow_bg;
                    } else {
                        rid = AppResources.drawable.navi_ui_highway_arrow_bg_s;
                    }
                } else {
                    if (arrowTextSizeCompat == 0) {
                        rid = AppResources.drawable.navi_ui_local_arrow_bg;
                    } else {
                        rid = AppResources.drawable.navi_ui_local_arrow_bg_s;
                    }
                }
            }
        }
		// Every branch that does not return early assigns rid, so it is always set here.
		return rid;
	}

	/**
	 * 矢印画像を取得
	 *
	 * @param controller コントローラー
	 * @param index セクションインデックス
	 * @param arrowTextSizeCompat 画像の種類
	 * @return ドライバブルID(無ければ0)
	 * @see NaviSectionInfoView
	 */
	public static int getNavigationArrowDrawable(NaviController controller, int index, int arrowTextSizeCompat) {
        // ルート案内終了時
        if (controller.isRouteEnded() && !controller.isUseSpeedGuide()) {
        	// getGoalDrawable only has images for categories 0 and 1. For categories 2 to 6 it
        	// returns 0, so an ended route still falls through to the section-based arrow. The
        	// ended test here depends only on speed guidance, not on car or bicycle mode.
        	int rid = getGoalDrawable(arrowTextSizeCompat);
        	if (rid != 0) {
            	return rid;
        	}
        }
		NaviInfo naviInfo = controller.getNaviInfo();
        // 鉄道の区間はピクトグラム
        boolean isRailway = isRailwayAt(naviInfo, index);
        if (isRailway) {
        	// Railway sections return a pictogram, or a transfer pictogram when isTransferPoint
        	// holds. Direction codes are not used for them.
        	return getRailwayPictogramDrawable(arrowTextSizeCompat, controller, index);
        } else if (isPublicTransportAt(naviInfo, index, false)) {
        	return getPublicTransportArrowDrawable(arrowTextSizeCompat);
        } else {
            // A missing section gives a null terminal_opt, which skips both the SA and the PA
            // image.
            NaviSection naviSection = getNaviSectionAt(controller, index);
            String terminal_opt = naviSection == null ? null : naviSection.terminal_opt;
            if (terminal_opt != null && "SA".equals(terminal_opt)) {
                return getServiceAreaDrawable(arrowTextSizeCompat);
            } else if (terminal_opt != null && "PA".equals(terminal_opt)) {
                return getParkingAreaDrawable(arrowTextSizeCompat);
            }
            NaviRoute route = controller.getRouteOrEmpty();
            if (route == null) {
                return 0;
            }
            Section[] sections = route.getNaviInfo().section;
            if (index >= sections.length) {
                return 0;
            }
            Section section = sections[index];
            // このセクションの道路種別
            int road1 = controller.getRoadType(index);
            // 次のセクションの道路種別
            int road2 = controller.getRoadType(index + 1);
            // 道路種別が共に2ならば高速系アイコンを出す
            if (road1 == 2 && road2 == 2) {
                // The road types of this section and the next are compared. For example, 2 and 2
                // select the highway arrow table. 2 followed by 1 goes to the ordinary-road table,
                // where the section's POIs may pick a signal variant.
                return getArrowDrawable(arrowTextSizeCompat, mapDirectionIndex(section));
            } else {
                // Passing the real section lets isSignalSection choose the _signal image.
                return getSignalArrowDrawable(naviSection, arrowTextSizeCompat, mapDirectionIndex(section));
            }
        }
	}

    /**
     * The two ended-route branches together match getBackgroundDrawable's condition. Walking
     * routes get the goal image whether or not speed guidance is on, while car and bicycle routes
     * get it only when speed guidance is off. As elsewhere, categories other than 0 and 1 fall
     * through.
     */
    public static int getTurnArrowDrawable(NaviController controller, int index, int arrowType) {
        // ルート案内終了時
        if (controller.isRouteEnded() && !controller.isBicycle() && !controller.isCar()) {
        	int rid = getGoalDrawable(arrowType);
        	if (rid != 0) {
            	return rid;
        	}
        } else if (controller.isRouteEnded() && !controller.isUseSpeedGuide()) {
        	int rid = getGoalDrawable(arrowType);
        	if (rid != 0) {
        		return rid;
        	}
        }
		NaviInfo naviInfo = controller.getNaviInfo();
        // 鉄道の区間はピクトグラム
        boolean isRailway = isRailwayAt(naviInfo, index);
        if (isRailway) {
        	return getRailwayPictogramDrawable(arrowType, controller, index);
        } else if (isPublicTransportAt(naviInfo, index, false)) {
        	return getPublicTransportArrowDrawable(arrowType);
        } else {
            NaviSection naviSection = getNaviSectionAt(controller, index);
            if (naviSection != null) {
                // A null section simply skips the SA/PA images. Comparing with the literal on the
                // left also makes a null terminal_opt fall through.
                if ("SA".equals(naviSection.terminal_opt)) {
                    return getServiceAreaDrawable(arrowType);
                } else if ("PA".equals(naviSection.terminal_opt)) {
                    return getParkingAreaDrawable(arrowType);
                }
            }
            NaviRoute route = controller.getRouteOrEmpty();
            if (route == null) {
                return 0;
            }
            Section[] sections = route.getNaviInfo().section;
            if (index >= sections.length) {
                return 0;
            }
            Section section = sections[index];
            // このセクションの道路種別
            int road1 = controller.getRoadType(index);
            // 次のセクションの道路種別
            int road2 = controller.getRoadType(index + 1);
            // 道路種別が共に2ならば高速系アイコンを出す
            if (road1 == 2 && road2 == 2) {
                // The highway table has no signal variants, so the section is not needed here.
                return getArrowDrawable(arrowType, mapDirectionIndex(section));
            } else {
                // A null section makes isSignalSection false, so this method always returns the
                // plain ordinary-road arrow, never a _signal image.
                return getSignalArrowDrawable(null, arrowType, mapDirectionIndex(section));
            }
        }
    }

    /**
     * Follows the same classification as the drawable lookups but returns resource names, and has
     * no route-ended goal step. A missing route or an out-of-range index gives "".
     */
    public static String getTurnArrowName(NaviController controller, int index, int arrowType) {
        NaviInfo naviInfo = controller.getNaviInfo();
        // 鉄道の区間はピクトグラム
        boolean isRailway = isRailwayAt(naviInfo, index);
        if (isRailway) {
        	// The name variants follow the same rules as their id counterparts, so the result can
        	// be resolved with getDrawableId.
        	return getRailwayPictogramName(arrowType, controller, index);
        } else if (isPublicTransportAt(naviInfo, index, false)) {
        	return getPublicTransportArrowName(arrowType);
        } else {
            NaviSection naviSection = getNaviSectionAt(controller, index);
            if (naviSection != null) {
                if ("SA".equals(naviSection.terminal_opt)) {
                    return getServiceAreaDrawableName(arrowType);
                } else if ("PA".equals(naviSection.terminal_opt)) {
                    return getParkingAreaDrawableName(arrowType);
                }
            }
            NaviRoute route = controller.getRouteOrEmpty();
            if (route == null) {
                return "";
            }
            Section[] sections = route.getNaviInfo().section;
            if (index >= sections.length) {
                return "";
            }
            Section section = sections[index];
            // このセクションの道路種別
            int road1 = controller.getRoadType(index);
            // 次のセクションの道路種別
            int road2 = controller.getRoadType(index + 1);
            // 道路種別が共に2ならば高速系アイコンを出す
            if (road1 == 2 && road2 == 2) {
                return getArrowDrawableName(arrowType, mapDirectionIndex(section));
            } else {
                // Here the real section is passed, so the name can end in _signal.
                // getTurnArrowNameFor passes null instead.
                return getSignalArrowDrawableName(naviSection, arrowType, mapDirectionIndex(section));
            }
        }
    }

    /**
     * Takes any Navi rather than a controller and uses early returns instead of an else chain. The
     * order of the checks is the same as in getTurnArrowName.
     */
    public static String getTurnArrowNameFor(Navi navi, int index, int arrowType) {
        NaviInfo naviInfo = navi.getNaviInfo();
        if (isRailwayAt(naviInfo, index)) {
        	return getRailwayPictogramName(arrowType, navi, index);
        }
        if (isPublicTransportAt(naviInfo, index, false)) {
        	return getPublicTransportArrowName(arrowType);
        }
        NaviSection naviSection = getNaviSectionAt(navi, index);
        if (naviSection != null) {
            if ("SA".equals(naviSection.terminal_opt)) {
                return getServiceAreaDrawableName(arrowType);
            } else if ("PA".equals(naviSection.terminal_opt)) {
                return getParkingAreaDrawableName(arrowType);
            }
        }
        // Unlike getTurnArrowName, a missing route or an out-of-range index gives null rather than
        // "", so callers must handle null.
        NaviRoute route = navi.getRouteOrEmpty();
        if (route == null) {
            return null;
        }
        Section[] sections = route.getNaviInfo().section;
        if (index >= sections.length) {
            return null;
        }
        Section section = sections[index];
        // このセクションの道路種別
        int road1 = navi.getRoadType(index);
        // 次のセクションの道路種別
        int road2 = navi.getRoadType(index + 1);
        // 道路種別が共に2ならば高速系アイコンを出す
        if (road1 == 2 && road2 == 2) {
            return getArrowDrawableName(arrowType, mapDirectionIndex(section));
        } else {
            // With a null section the signal variant is never chosen, matching
            // getTurnArrowDrawable.
            return getSignalArrowDrawableName(null, arrowType, mapDirectionIndex(section));
        }
    }

    /**
     * 名前からドライバブルのリソースIDを取得
     *
     * @param context コンテキスト
     * @param name リソース名
     * @return リソースID
     * @see #getArrowDrawableName
     */
    static int getDrawableId(Context context, String name) {
    	// Looks up the drawable by name in the app's own package. Resources.getIdentifier returns
    	// 0 when no drawable has that name.
    	Resources res = context.getResources();
    	String packageName = context.getPackageName();
    	int id = res.getIdentifier(name, "drawable", packageName);
    	return id;
    }

	/**
	 * 高速系の矢印イメージを取得
	 *
	 * @param category 画像の種類(0:tt, 1:yk, 2/5/6:s, 3:通知, 4:通知トンネル)
	 * @param distancei 矢印画像番号
	 * @return ドライバブルID(無ければ0)
	 */
	private static int getArrowDrawable(int category, int distancei) {
		// The outer switch picks the image family by category, and categories 2, 5 and 6 share the
		// small set. The inner switch picks the numbered arrow. There is no case 7, matching
		// DIRECTION_INDEX_MAP, which never yields 7. In the UI families only arrows 1 and 2 use
		// highway-specific images, while 3 to 9 reuse the general arrow images. Any unknown
		// category or number gives 0.
		switch (category) {
		case 0:
			switch (distancei) {
				case 1:
					return AppResources.drawable.navi_ui_highway_arrow_tt_01;
				case 2:
					return AppResources.drawable.navi_ui_highway_arrow_tt_02;
				case 3:
					return AppResources.drawable.navi_ui_arrow_tt_03;
				case 4:
					return AppResources.drawable.navi_ui_arrow_tt_04;
				case 5:
					return AppResources.drawable.navi_ui_arrow_tt_05;
				case 6:
					return AppResources.drawable.navi_ui_arrow_tt_06;
				case 8:
					return AppResources.drawable.navi_ui_arrow_tt_08;
				case 9:
					return AppResources.drawable.navi_ui_arrow_tt_09;
				default:
					return 0;
			}
		case 1:
			switch (distancei) {
				case 1:
					return AppResources.drawable.navi_ui_highway_arrow_yk_01;
				case 2:
					return AppResources.drawable.navi_ui_highway_arrow_yk_02;
				case 3:
					return AppResources.drawable.navi_ui_arrow_yk_03;
				case 4:
					return AppResources.drawable.navi_ui_arrow_yk_04;
				case 5:
					return AppResources.drawable.navi_ui_arrow_yk_05;
				case 6:
					return AppResources.drawable.navi_ui_arrow_yk_06;
				case 8:
					return AppResources.drawable.navi_ui_arrow_yk_08;
				case 9:
					return AppResources.drawable.navi_ui_arrow_yk_09;
				default:
					return 0;
			}
		case 2:
		case 5:
		case 6:
			switch (distancei) {
				case 1:
					return AppResources.drawable.navi_ui_highway_arrow_s_01;
				case 2:
					return AppResources.drawable.navi_ui_highway_arrow_s_02;
				case 3:
					return AppResources.drawable.navi_ui_arrow_s_03;
				case 4:
					return AppResources.drawable.navi_ui_arrow_s_04;
				case 5:
					return AppResources.drawable.navi_ui_arrow_s_05;
				case 6:
					return AppResources.drawable.navi_ui_arrow_s_06;
				case 8:
					return AppResources.drawable.navi_ui_arrow_s_08;
				case 9:
					return AppResources.drawable.navi_ui_arrow_s_09;
				default:
					return 0;
			}
		case 3:
			switch (distancei) {
				case 1:
					return AppResources.drawable.navi_notification_highway_arrow_01;
				case 2:
					return AppResources.drawable.navi_notification_highway_arrow_02;
				case 3:
					return AppResources.drawable.navi_notification_highway_arrow_03;
				case 4:
					return AppResources.drawable.navi_notification_highway_arrow_04;
				case 5:
					return AppResources.drawable.navi_notification_highway_arrow_05;
				case 6:
					return AppResources.drawable.navi_notification_highway_arrow_06;
				case 8:
					return AppResources.drawable.navi_notification_highway_arrow_08;
				case 9:
					return AppResources.drawable.navi_notification_highway_arrow_09;
				default:
					return 0;
			}
		case 4:
			switch (distancei) {
				case 1:
					return AppResources.drawable.navi_notification_highway_tunnel_arrow_01;
				case 2:
					return AppResources.drawable.navi_notification_highway_tunnel_arrow_02;
				case 3:
					return AppResources.drawable.navi_notification_highway_tunnel_arrow_03;
				case 4:
					return AppResources.drawable.navi_notification_highway_tunnel_arrow_04;
				case 5:
					return AppResources.drawable.navi_notification_highway_tunnel_arrow_05;
				case 6:
					return AppResources.drawable.navi_notification_highway_tunnel_arrow_06;
				case 8:
					return AppResources.drawable.navi_notification_highway_tunnel_arrow_08;
				case 9:
					return AppResources.drawable.navi_notification_highway_tunnel_arrow_09;
				default:
					return 0;
			}
	    default:
	    	return 0;
	    }
	}

	/**
	 * 高速系の矢印イメージ名を取得
	 *
	 * @param category 画像の種類(0:tt, 1:yk, 2/5/6:s, 3:通知, 4:通知トンネル)
	 * @param distancei 矢印画像番号
	 * @return リソース名(無ければ空文字列)
	 */
	private static String getArrowDrawableName(int category, int distancei) {
		// Each branch returns the name of the same resource that getArrowDrawable returns for
		// those arguments. The two tables must change together, or an id and its name will
		// disagree. Unknown inputs give "".
		switch (category) {
		case 0:
			switch (distancei) {
				case 1:
					return "navi_ui_highway_arrow_tt_01";
				case 2:
					return "navi_ui_highway_arrow_tt_02";
				case 3:
					return "navi_ui_arrow_tt_03";
				case 4:
					return "navi_ui_arrow_tt_04";
				case 5:
					return "navi_ui_arrow_tt_05";
				case 6:
					return "navi_ui_arrow_tt_06";
				case 8:
					return "navi_ui_arrow_tt_08";
				case 9:
					return "navi_ui_arrow_tt_09";
				default:
					return "";
			}
		case 1:
			switch (distancei) {
				case 1:
					return "navi_ui_highway_arrow_yk_01";
				case 2:
					return "navi_ui_highway_arrow_yk_02";
				case 3:
					return "navi_ui_arrow_yk_03";
				case 4:
					return "navi_ui_arrow_yk_04";
				case 5:
					return "navi_ui_arrow_yk_05";
				case 6:
					return "navi_ui_arrow_yk_06";
				case 8:
					return "navi_ui_arrow_yk_08";
				case 9:
					return "navi_ui_arrow_yk_09";
				default:
					return "";
			}
		case 2:
		case 5:
		case 6:
			switch (distancei) {
				case 1:
					return "navi_ui_highway_arrow_s_01";
				case 2:
					return "navi_ui_highway_arrow_s_02";
				case 3:
					return "navi_ui_arrow_s_03";
				case 4:
					return "navi_ui_arrow_s_04";
				case 5:
					return "navi_ui_arrow_s_05";
				case 6:
					return "navi_ui_arrow_s_06";
				case 8:
					return "navi_ui_arrow_s_08";
				case 9:
					return "navi_ui_arrow_s_09";
				default:
					return "";
			}
		case 3:
			switch (distancei) {
				case 1:
					return "navi_notification_highway_arrow_01";
				case 2:
					return "navi_notification_highway_arrow_02";
				case 3:
					return "navi_notification_highway_arrow_03";
				case 4:
					return "navi_notification_highway_arrow_04";
				case 5:
					return "navi_notification_highway_arrow_05";
				case 6:
					return "navi_notification_highway_arrow_06";
				case 8:
					return "navi_notification_highway_arrow_08";
				case 9:
					return "navi_notification_highway_arrow_09";
				default:
					return "";
			}
		case 4:
			switch (distancei) {
				case 1:
					return "navi_notification_highway_tunnel_arrow_01";
				case 2:
					return "navi_notification_highway_tunnel_arrow_02";
				case 3:
					return "navi_notification_highway_tunnel_arrow_03";
				case 4:
					return "navi_notification_highway_tunnel_arrow_04";
				case 5:
					return "navi_notification_highway_tunnel_arrow_05";
				case 6:
					return "navi_notification_highway_tunnel_arrow_06";
				case 8:
					return "navi_notification_highway_tunnel_arrow_08";
				case 9:
					return "navi_notification_highway_tunnel_arrow_09";
				default:
					return "";
			}
	    default:
	    	return "";
	    }
	}

	/**
	 * 一般道の矢印イメージを取得(信号付きの区間なら信号付き画像)
	 *
	 * @param naviSection セクション情報(null対応)
	 * @param category 画像の種類(0:tt, 1:yk, 2/5/6:s, 3:通知, 4:通知トンネル)
	 * @param distancei 矢印画像番号
	 * @return ドライバブルID(無ければ0)
	 */
	private static int getSignalArrowDrawable(NaviSection naviSection, int category, int distancei) {
		// Uses the same category and number grid as getArrowDrawable, but with ordinary-road
		// images. Every cell picks its _signal twin when isSignalSection holds. For example,
		// category 0 and number 3, on a section with POI text and no type-7 voice URL, give
		// navi_ui_arrow_tt_03_signal.
		switch (category) {
		case 0:
			// In the tt family, arrows 1 and 2 use the general images here, not the
			// highway-specific ones that getArrowDrawable uses.
			switch (distancei) {
				case 1:
					if (isSignalSection(naviSection)) {
						return AppResources.drawable.navi_ui_arrow_tt_01_signal;
					} else {
						return AppResources.drawable.navi_ui_arrow_tt_01;
					}
				case 2:
					if (isSignalSection(naviSection)) {
						return AppResources.drawable.navi_ui_arrow_tt_02_signal;
					} else {
						return AppResources.drawable.navi_ui_arrow_tt_02;
					}
				case 3:
					if (isSignalSection(naviSection)) {
						return AppResources.drawable.navi_ui_arrow_tt_03_signal;
					} else {
						return AppResources.drawable.navi_ui_arrow_tt_03;
					}
				case 4:
					if (isSignalSection(naviSection)) {
						return AppResources.drawable.navi_ui_arrow_tt_04_signal;
					} else {
						return AppResources.drawable.navi_ui_arrow_tt_04;
					}
				case 5:
					if (isSignalSection(naviSection)) {
						return AppResources.drawable.navi_ui_arrow_tt_05_signal;
					} else {
						return AppResources.drawable.navi_ui_arrow_tt_05;
					}
				case 6:
					if (isSignalSection(naviSection)) {
						return AppResources.drawable.navi_ui_arrow_tt_06_signal;
					} else {
						return AppResources.drawable.navi_ui_arrow_tt_06;
					}
				case 8:
					if (isSignalSection(naviSection)) {
						return AppResources.drawable.navi_ui_arrow_tt_08_signal;
					} else {
						return AppResources.drawable.navi_ui_arrow_tt_08;
					}
				case 9:
					if (isSignalSection(naviSection)) {
						return AppResources.drawable.navi_ui_arrow_tt_09_signal;
					} else {
						return AppResources.drawable.navi_ui_arrow_tt_09;
					}
				default:
					return 0;
			}
		case 1:
			// The yk family follows the same pattern as tt, one plain image and one signal image
			// per arrow number.
			switch (distancei) {
				case 1:
					if (isSignalSection(naviSection)) {
						return AppResources.drawable.navi_ui_arrow_yk_01_signal;
					} else {
						return AppResources.drawable.navi_ui_arrow_yk_01;
					}
				case 2:
					if (isSignalSection(naviSection)) {
						return AppResources.drawable.navi_ui_arrow_yk_02_signal;
					} else {
						return AppResources.drawable.navi_ui_arrow_yk_02;
					}
				case 3:
					if (isSignalSection(naviSection)) {
						return AppResources.drawable.navi_ui_arrow_yk_03_signal;
					} else {
						return AppResources.drawable.navi_ui_arrow_yk_03;
					}
				case 4:
					if (isSignalSection(naviSection)) {
						return AppResources.drawable.navi_ui_arrow_yk_04_signal;
					} else {
						return AppResources.drawable.navi_ui_arrow_yk_04;
					}
				case 5:
					if (isSignalSection(naviSection)) {
						return AppResources.drawable.navi_ui_arrow_yk_05_signal;
					} else {
						return AppResources.drawable.navi_ui_arrow_yk_05;
					}
				case 6:
					if (isSignalSection(naviSection)) {
						return AppResources.drawable.navi_ui_arrow_yk_06_signal;
					} else {
						return AppResources.drawable.navi_ui_arrow_yk_06;
					}
				case 8:
					if (isSignalSection(naviSection)) {
						return AppResources.drawable.navi_ui_arrow_yk_08_signal;
					} else {
						return AppResources.drawable.navi_ui_arrow_yk_08;
					}
				case 9:
					if (isSignalSection(naviSection)) {
						return AppResources.drawable.navi_ui_arrow_yk_09_signal;
					} else {
						return AppResources.drawable.navi_ui_arrow_yk_09;
					}
				default:
					return 0;
			}
		case 2:
		case 5:
		case 6:
			// Categories 2, 5 and 6 all land in the small image set.
			switch (distancei) {
				case 1:
					if (isSignalSection(naviSection)) {
						return AppResources.drawable.navi_ui_arrow_s_01_signal;
					} else {
						return AppResources.drawable.navi_ui_arrow_s_01;
					}
				case 2:
					if (isSignalSection(naviSection)) {
						return AppResources.drawable.navi_ui_arrow_s_02_signal;
					} else {
						return AppResources.drawable.navi_ui_arrow_s_02;
					}
				case 3:
					if (isSignalSection(naviSection)) {
						return AppResources.drawable.navi_ui_arrow_s_03_signal;
					} else {
						return AppResources.drawable.navi_ui_arrow_s_03;
					}
				case 4:
					if (isSignalSection(naviSection)) {
						return AppResources.drawable.navi_ui_arrow_s_04_signal;
					} else {
						return AppResources.drawable.navi_ui_arrow_s_04;
					}
				case 5:
					if (isSignalSection(naviSection)) {
						return AppResources.drawable.navi_ui_arrow_s_05_signal;
					} else {
						return AppResources.drawable.navi_ui_arrow_s_05;
					}
				case 6:
					if (isSignalSection(naviSection)) {
						return AppResources.drawable.navi_ui_arrow_s_06_signal;
					} else {
						return AppResources.drawable.navi_ui_arrow_s_06;
					}
				case 8:
					if (isSignalSection(naviSection)) {
						return AppResources.drawable.navi_ui_arrow_s_08_signal;
					} else {
						return AppResources.drawable.navi_ui_arrow_s_08;
					}
				case 9:
					if (isSignalSection(naviSection)) {
						return AppResources.drawable.navi_ui_arrow_s_09_signal;
					} else {
						return AppResources.drawable.navi_ui_arrow_s_09;
					}
				default:
					return 0;
			}
		case 3:
			// Category 3 draws from the notification ordinary-road images, again with a signal
			// twin for each number.
			switch (distancei) {
				case 1:
					if (isSignalSection(naviSection)) {
						return AppResources.drawable.navi_notification_normal_road_arrow_01_signal;
					} else {
						return AppResources.drawable.navi_notification_normal_road_arrow_01;
					}
				case 2:
					if (isSignalSection(naviSection)) {
						return AppResources.drawable.navi_notification_normal_road_arrow_02_signal;
					} else {
						return AppResources.drawable.navi_notification_normal_road_arrow_02;
					}
				case 3:
					if (isSignalSection(naviSection)) {
						return AppResources.drawable.navi_notification_normal_road_arrow_03_signal;
					} else {
						return AppResources.drawable.navi_notification_normal_road_arrow_03;
					}
				case 4:
					if (isSignalSection(naviSection)) {
						return AppResources.drawable.navi_notification_normal_road_arrow_04_signal;
					} else {
						return AppResources.drawable.navi_notification_normal_road_arrow_04;
					}
				case 5:
					if (isSignalSection(naviSection)) {
						return AppResources.drawable.navi_notification_normal_road_arrow_05_signal;
					} else {
						return AppResources.drawable.navi_notification_normal_road_arrow_05;
					}
				case 6:
					if (isSignalSection(naviSection)) {
						return AppResources.drawable.navi_notification_normal_road_arrow_06_signal;
					} else {
						return AppResources.drawable.navi_notification_normal_road_arrow_06;
					}
				case 8:
					if (isSignalSection(naviSection)) {
						return AppResources.drawable.navi_notification_normal_road_arrow_08_signal;
					} else {
						return AppResources.drawable.navi_notification_normal_road_arrow_08;
					}
				case 9:
					if (isSignalSection(naviSection)) {
						return AppResources.drawable.navi_notification_normal_road_arrow_09_signal;
					} else {
						return AppResources.drawable.navi_notification_normal_road_arrow_09;
					}
				default:
					return 0;
			}
		case 4:
			// Category 4 is the tunnel variant of the notification images, and the signal test is
			// the same.
			switch (distancei) {
				case 1:
					if (isSignalSection(naviSection)) {
						return AppResources.drawable.navi_notification_normal_road_tunnel_arrow_01_signal;
					} else {
						return AppResources.drawable.navi_notification_normal_road_tunnel_arrow_01;
					}
				case 2:
					if (isSignalSection(naviSection)) {
						return AppResources.drawable.navi_notification_normal_road_tunnel_arrow_02_signal;
					} else {
						return AppResources.drawable.navi_notification_normal_road_tunnel_arrow_02;
					}
				case 3:
					if (isSignalSection(naviSection)) {
						return AppResources.drawable.navi_notification_normal_road_tunnel_arrow_03_signal;
					} else {
						return AppResources.drawable.navi_notification_normal_road_tunnel_arrow_03;
					}
				case 4:
					if (isSignalSection(naviSection)) {
						return AppResources.drawable.navi_notification_normal_road_tunnel_arrow_04_signal;
					} else {
						return AppResources.drawable.navi_notification_normal_road_tunnel_arrow_04;
					}
				case 5:
					if (isSignalSection(naviSection)) {
						return AppResources.drawable.navi_notification_normal_road_tunnel_arrow_05_signal;
					} else {
						return AppResources.drawable.navi_notification_normal_road_tunnel_arrow_05;
					}
				case 6:
					if (isSignalSection(naviSection)) {
						return AppResources.drawable.navi_notification_normal_road_tunnel_arrow_06_signal;
					} else {
						return AppResources.drawable.navi_notification_normal_road_tunnel_arrow_06;
					}
				case 8:
					if (isSignalSection(naviSection)) {
						return AppResources.drawable.navi_notification_normal_road_tunnel_arrow_08_signal;
					} else {
						return AppResources.drawable.navi_notification_normal_road_tunnel_arrow_08;
					}
				case 9:
					if (isSignalSection(naviSection)) {
						return AppResources.drawable.navi_notification_normal_road_tunnel_arrow_09_signal;
					} else {
						return AppResources.drawable.navi_notification_normal_road_tunnel_arrow_09;
					}
				default:
					return 0;
			}
	    default:
	    	return 0;
	    }
	}

	/**
	 * Mirrors getSignalArrowDrawable name for name, including the shared small set for 2, 5 and 6,
	 * and gives "" where that method gives 0.
	 */
	private static String getSignalArrowDrawableName(NaviSection naviSection, int category, int distancei) {
		switch (category) {
			case 0:
				switch (distancei) {
					case 1:
						if (isSignalSection(naviSection)) {
							return "navi_ui_arrow_tt_01_signal";
						} else {
							return "navi_ui_arrow_tt_01";
						}
					case 2:
						if (isSignalSection(naviSection)) {
							return "navi_ui_arrow_tt_02_signal";
						} else {
							return "navi_ui_arrow_tt_02";
						}
					case 3:
						if (isSignalSection(naviSection)) {
							return "navi_ui_arrow_tt_03_signal";
						} else {
							return "navi_ui_arrow_tt_03";
						}
					case 4:
						if (isSignalSection(naviSection)) {
							return "navi_ui_arrow_tt_04_signal";
						} else {
							return "navi_ui_arrow_tt_04";
						}
					case 5:
						if (isSignalSection(naviSection)) {
							return "navi_ui_arrow_tt_05_signal";
						} else {
							return "navi_ui_arrow_tt_05";
						}
					case 6:
						if (isSignalSection(naviSection)) {
							return "navi_ui_arrow_tt_06_signal";
						} else {
							return "navi_ui_arrow_tt_06";
						}
					case 8:
						if (isSignalSection(naviSection)) {
							return "navi_ui_arrow_tt_08_signal";
						} else {
							return "navi_ui_arrow_tt_08";
						}
					case 9:
						if (isSignalSection(naviSection)) {
							return "navi_ui_arrow_tt_09_signal";
						} else {
							return "navi_ui_arrow_tt_09";
						}
					default:
						return "";
				}
			case 1:
				switch (distancei) {
					case 1:
						if (isSignalSection(naviSection)) {
							return "navi_ui_arrow_yk_01_signal";
						} else {
							return "navi_ui_arrow_yk_01";
						}
					case 2:
						if (isSignalSection(naviSection)) {
							return "navi_ui_arrow_yk_02_signal";
						} else {
							return "navi_ui_arrow_yk_02";
						}
					case 3:
						if (isSignalSection(naviSection)) {
							return "navi_ui_arrow_yk_03_signal";
						} else {
							return "navi_ui_arrow_yk_03";
						}
					case 4:
						if (isSignalSection(naviSection)) {
							return "navi_ui_arrow_yk_04_signal";
						} else {
							return "navi_ui_arrow_yk_04";
						}
					case 5:
						if (isSignalSection(naviSection)) {
							return "navi_ui_arrow_yk_05_signal";
						} else {
							return "navi_ui_arrow_yk_05";
						}
					case 6:
						if (isSignalSection(naviSection)) {
							return "navi_ui_arrow_yk_06_signal";
						} else {
							return "navi_ui_arrow_yk_06";
						}
					case 8:
						if (isSignalSection(naviSection)) {
							return "navi_ui_arrow_yk_08_signal";
						} else {
							return "navi_ui_arrow_yk_08";
						}
					case 9:
						if (isSignalSection(naviSection)) {
							return "navi_ui_arrow_yk_09_signal";
						} else {
							return "navi_ui_arrow_yk_09";
						}
					default:
						return "";
				}
			case 2:
			case 5:
			case 6:
				switch (distancei) {
					case 1:
						if (isSignalSection(naviSection)) {
							return "navi_ui_arrow_s_01_signal";
						} else {
							return "navi_ui_arrow_s_01";
						}
					case 2:
						if (isSignalSection(naviSection)) {
							return "navi_ui_arrow_s_02_signal";
						} else {
							return "navi_ui_arrow_s_02";
						}
					case 3:
						if (isSignalSection(naviSection)) {
							return "navi_ui_arrow_s_03_signal";
						} else {
							return "navi_ui_arrow_s_03";
						}
					case 4:
						if (isSignalSection(naviSection)) {
							return "navi_ui_arrow_s_04_signal";
						} else {
							return "navi_ui_arrow_s_04";
						}
					case 5:
						if (isSignalSection(naviSection)) {
							return "navi_ui_arrow_s_05_signal";
						} else {
							return "navi_ui_arrow_s_05";
						}
					case 6:
						if (isSignalSection(naviSection)) {
							return "navi_ui_arrow_s_06_signal";
						} else {
							return "navi_ui_arrow_s_06";
						}
					case 8:
						if (isSignalSection(naviSection)) {
							return "navi_ui_arrow_s_08_signal";
						} else {
							return "navi_ui_arrow_s_08";
						}
					case 9:
						if (isSignalSection(naviSection)) {
							return "navi_ui_arrow_s_09_signal";
						} else {
							return "navi_ui_arrow_s_09";
						}
					default:
						return "";
				}
			case 3:
				switch (distancei) {
					case 1:
						if (isSignalSection(naviSection)) {
							return "navi_notification_normal_road_arrow_01_signal";
						} else {
							return "navi_notification_normal_road_arrow_01";
						}
					case 2:
						if (isSignalSection(naviSection)) {
							return "navi_notification_normal_road_arrow_02_signal";
						} else {
							return "navi_notification_normal_road_arrow_02";
						}
					case 3:
						if (isSignalSection(naviSection)) {
							return "navi_notification_normal_road_arrow_03_signal";
						} else {
							return "navi_notification_normal_road_arrow_03";
						}
					case 4:
						if (isSignalSection(naviSection)) {
							return "navi_notification_normal_road_arrow_04_signal";
						} else {
							return "navi_notification_normal_road_arrow_04";
						}
					case 5:
						if (isSignalSection(naviSection)) {
							return "navi_notification_normal_road_arrow_05_signal";
						} else {
							return "navi_notification_normal_road_arrow_05";
						}
					case 6:
						if (isSignalSection(naviSection)) {
							return "navi_notification_normal_road_arrow_06_signal";
						} else {
							return "navi_notification_normal_road_arrow_06";
						}
					case 8:
						if (isSignalSection(naviSection)) {
							return "navi_notification_normal_road_arrow_08_signal";
						} else {
							return "navi_notification_normal_road_arrow_08";
						}
					case 9:
						if (isSignalSection(naviSection)) {
							return "navi_notification_normal_road_arrow_09_signal";
						} else {
							return "navi_notification_normal_road_arrow_09";
						}
					default:
						return "";
				}
			case 4:
				switch (distancei) {
					case 1:
						if (isSignalSection(naviSection)) {
							return "navi_notification_normal_road_tunnel_arrow_01_signal";
						} else {
							return "navi_notification_normal_road_tunnel_arrow_01";
						}
					case 2:
						if (isSignalSection(naviSection)) {
							return "navi_notification_normal_road_tunnel_arrow_02_signal";
						} else {
							return "navi_notification_normal_road_tunnel_arrow_02";
						}
					case 3:
						if (isSignalSection(naviSection)) {
							return "navi_notification_normal_road_tunnel_arrow_03_signal";
						} else {
							return "navi_notification_normal_road_tunnel_arrow_03";
						}
					case 4:
						if (isSignalSection(naviSection)) {
							return "navi_notification_normal_road_tunnel_arrow_04_signal";
						} else {
							return "navi_notification_normal_road_tunnel_arrow_04";
						}
					case 5:
						if (isSignalSection(naviSection)) {
							return "navi_notification_normal_road_tunnel_arrow_05_signal";
						} else {
							return "navi_notification_normal_road_tunnel_arrow_05";
						}
					case 6:
						if (isSignalSection(naviSection)) {
							return "navi_notification_normal_road_tunnel_arrow_06_signal";
						} else {
							return "navi_notification_normal_road_tunnel_arrow_06";
						}
					case 8:
						if (isSignalSection(naviSection)) {
							return "navi_notification_normal_road_tunnel_arrow_08_signal";
						} else {
							return "navi_notification_normal_road_tunnel_arrow_08";
						}
					case 9:
						if (isSignalSection(naviSection)) {
							return "navi_notification_normal_road_tunnel_arrow_09_signal";
						} else {
							return "navi_notification_normal_road_tunnel_arrow_09";
						}
					default:
						return "";
				}
			default:
				return "";
		}
	}

	/**
	 * パーキングエリアイメージを取得
	 *
	 * @param category 画像の種類
	 * @return ドライバブルID(無ければ0)
	 */
	private static int getParkingAreaDrawable(int category) {
		// A parking-area terminal gets one image per category, with no direction. Categories 2, 5
		// and 6 share the small image.
		switch (category) {
		case 0:
			return AppResources.drawable.navi_ui_pa_tt;
		case 1:
			return AppResources.drawable.navi_ui_pa_yk;
		case 2:
		case 5:
		case 6:
			return AppResources.drawable.navi_ui_pa_s;
		case 3:
			return AppResources.drawable.navi_notification_parking_area;
		case 4:
			return AppResources.drawable.navi_notification_parking_area_tunnel;
	    default:
	    	return 0;
	    }
	}

	/** パーキングエリアイメージ名を取得 */
	private static String getParkingAreaDrawableName(int category) {
		// Returns the names of the same resources as getParkingAreaDrawable, with "" in place of
		// 0.
		switch (category) {
			case 0:
				return "navi_ui_pa_tt";
			case 1:
				return "navi_ui_pa_yk";
			case 2:
			case 5:
			case 6:
				return "navi_ui_pa_s";
			case 3:
				return "navi_notification_parking_area";
			case 4:
				return "navi_notification_parking_area_tunnel";
			default:
				return "";
		}
	}

	/**
	 * 公共交通機関イメージを取得
	 *
	 * @param category 画像の種類
	 * @return ドライバブルID(無ければ0)
	 */
	private static int getPublicTransportArrowDrawable(int category) {
		// There is one image per category, whatever the direction. Categories 3 and 4 share a
		// single notification image. Categories 5 and 6 reach the default and give 0, unlike the
		// SA, PA and arrow tables, which map them to the small set.
		switch (category) {
			case 0:
				return AppResources.drawable.navi_ui_public_transport_arrow_tt_01;
			case 1:
				return AppResources.drawable.navi_ui_public_transport_arrow_yk_01;
			case 2:
				return AppResources.drawable.navi_ui_public_transport_arrow_s_01;
			case 3:
			case 4:
				return AppResources.drawable.navi_notification_transport_arrow;
		    default:
		    	return 0;
		}
	}

	/** 公共交通機関イメージ名を取得 */
	private static String getPublicTransportArrowName(int category) {
		// Returns the names matching getPublicTransportArrowDrawable, with "" for categories it
		// does not cover.
		switch (category) {
			case 0:
				return "navi_ui_public_transport_arrow_tt_01";
			case 1:
				return "navi_ui_public_transport_arrow_yk_01";
			case 2:
				return "navi_ui_public_transport_arrow_s_01";
			case 3:
			case 4:
				return "navi_notification_transport_arrow";
			default:
				return "";
		}
	}

	/**
	 * 鉄道路線イメージを取得(乗換ポイントなら乗換イメージ)
	 *
	 * @param category 画像の種類
	 * @return ドライバブルID(無ければ0)
	 */
	private static int getRailwayPictogramDrawable(int category, Navi navi, int index) {
		// isTransferPoint picks between the transfer and the plain railway pictograms. Category 2
		// returns the same small arrow image in both branches, so at that size the transfer case
		// looks no different. Categories 5 and 6 give 0.
		boolean transferPoint = isTransferPoint(navi, index);
        if (transferPoint) {
			switch (category) {
				case 0:
					return AppResources.drawable.navi_ui_transfer_pictogram_tt;
				case 1:
					return AppResources.drawable.navi_ui_transfer_pictogram_yk;
				case 2:
					return AppResources.drawable.navi_ui_arrow_s_09;
				case 3:
				case 4:
					return AppResources.drawable.navi_notification_transfer_pictogram;
			    default:
			    	return 0;
			}
		} else {
			switch (category) {
			case 0:
				return AppResources.drawable.navi_ui_railway_pictogram_tt;
			case 1:
				return AppResources.drawable.navi_ui_railway_pictogram_yk;
			case 2:
				return AppResources.drawable.navi_ui_arrow_s_09;
			case 3:
			case 4:
				return AppResources.drawable.navi_notification_railway_pictogram;
		    default:
		    	return 0;
			}

		}
	}

	/** 鉄道路線イメージ名を取得 */
	private static String getRailwayPictogramName(int category, Navi navi, int index) {
		// Returns the names matching getRailwayPictogramDrawable, including the shared small arrow
		// name for category 2.
		boolean transferPoint = isTransferPoint(navi, index);
        if (transferPoint) {
			switch (category) {
				case 0:
					return "navi_ui_transfer_pictogram_tt";
				case 1:
					return "navi_ui_transfer_pictogram_yk";
				case 2:
					return "navi_ui_arrow_s_09";
				case 3:
				case 4:
					return "navi_notification_transfer_pictogram";
			    default:
					return "";
			}
		} else {
			switch (category) {
			case 0:
				return "navi_ui_railway_pictogram_tt";
			case 1:
				return "navi_ui_railway_pictogram_yk";
			case 2:
				return "navi_ui_arrow_s_09";
			case 3:
			case 4:
				return "navi_notification_railway_pictogram";
		    default:
				return "";
			}
		}
	}

	/**
	 * サービスエリアイメージを取得
	 *
	 * @param category 画像の種類
	 * @return ドライバブルID(無ければ0)
	 */
	private static int getServiceAreaDrawable(int category) {
		// A service-area terminal gets one image per category, laid out like
		// getParkingAreaDrawable, with a tunnel variant for category 4.
		switch (category) {
			case 0:
				return AppResources.drawable.navi_ui_sa_tt;
			case 1:
				return AppResources.drawable.navi_ui_sa_yk;
			case 2:
			case 5:
			case 6:
				return AppResources.drawable.navi_ui_sa_s;
			case 3:
				return AppResources.drawable.navi_notification_service_area;
			case 4:
				return AppResources.drawable.navi_notification_service_area_tunnel;
		    default:
		    	return 0;
		}
	}

	private static String getServiceAreaDrawableName(int category) {
		// Returns the names matching getServiceAreaDrawable, with "" for unknown categories.
		switch (category) {
			case 0:
				return "navi_ui_sa_tt";
			case 1:
				return "navi_ui_sa_yk";
			case 2:
			case 5:
			case 6:
				return "navi_ui_sa_s";
			case 3:
				return "navi_notification_service_area";
			case 4:
				return "navi_notification_service_area_tunnel";
		    default:
				return "";
		}
	}

	/** ゴールイメージを取得 */
	private static int getGoalDrawable(int category) {
        // Returning 0 for other categories tells callers that no goal image exists, and they then
        // go on to the section-based image.
        if (category == 0) {
            return AppResources.drawable.navi_ui_section_goal_tt;
        } else if (category == 1) {
            return AppResources.drawable.navi_ui_section_goal_yk;
        } else {
        	return 0;
        }
	}

	/**
	 * セクションの方向コードから矢印画像番号を取得
	 *
	 * @param section セクション
	 * @return 矢印画像番号
	 */
	private static int mapDirectionIndex(Section section) {
	    // Traced through the table: code 1 gives entry 1, which is 2. Code 3 gives 4. Code 7 gives
	    // 9. Codes 0, -1 and 10 or more all give entry 9, which is 9.
	    int code = section.dir_code_opt;
		if (code <= 0 || code >= DIRECTION_INDEX_MAP.length) {
			// 範囲外
			return DIRECTION_INDEX_MAP[9];
		} else {
			// 方向コードから矢印画像番号へ変換
			return DIRECTION_INDEX_MAP[code];
		}
	}

	/**
	 * テキストが変わった場合のみ設定する
	 *
	 * @param textView テキスト領域
	 * @param content テキスト内容
	 */
	static void setTextIfChanged(TextView textView, CharSequence content) {
		// setText is skipped when the new content equals the old. This is a plain equals on the
		// CharSequence, so a styled text and a String with the same characters still trigger
		// setText. Passing null sets null, because equals(null) is false.
		CharSequence oldContent = textView.getText();
    	if (oldContent == null || !oldContent.equals(content)){
	        textView.setText(content);
    	}
	}

    /**
     * 画像が変わった場合のみ設定する
     *
     * @param imageView 画像領域
     * @param drawable 画像
     * @see NaviSectionInfoView
     */
	static void setImageIfChanged(ImageView imageView, BitmapDrawable drawable) {
		// The cast requires the current drawable to be a BitmapDrawable or null, and any other
		// type throws ClassCastException. Drawable does not override equals, so the comparison is
		// by instance, and a new BitmapDrawable wrapping the same bitmap is still set.
		BitmapDrawable oldDrawable = (BitmapDrawable) imageView.getDrawable();
    	if (oldDrawable == null || !oldDrawable.equals(drawable)){
	        imageView.setImageDrawable(drawable);
    	}
	}

	/** IDからTextViewを取得(TextViewでなければnull) */
	static TextView findTextView(View view, int id) {
		// findViewById returns null when no such view exists, and instanceof is false for null, so
		// both a missing view and a non-TextView give null.
		View v = view.findViewById(id);
		if (v instanceof TextView) {
			return (TextView) v;
		}
		return null;
	}

	/** ドライバブルを指定サイズに拡大縮小する */
	public static BitmapDrawable scaleDrawable(Activity activity, BitmapDrawable drawable, int width, int height) {
		// A drawable without a bitmap gives null, while a zero or negative target size returns the
		// input unscaled. For example, width 0 and height 48 returns the same drawable instance.
		if (drawable.getBitmap() == null) {
			return null;
		}
		if (width <= 0 || height <= 0) {
			return drawable;
		}
		// A filter flag of false scales without bilinear filtering. The new drawable is created
		// against the activity's resources, so it uses that activity's display metrics.
		Bitmap scaledBitmap = Bitmap.createScaledBitmap(drawable.getBitmap(), width, height, false);
		return new BitmapDrawable(activity.getResources(), scaledBitmap);
	}

	/**
	 * 規制情報ビューを更新
	 */
	static void updateRegulationView(NaviActivity activity, RegulationSectionInfoView view, int orientation) {
		// The command is chosen per orientation by the activity. No command hides the whole view,
		// as does any index other than 1 or 2. setPoiData runs for every non-null command, even
		// one that ends up hidden.
		Command command = activity.getNaviRegulationSectionInfo(orientation);
		if (command != null) {
			view.setPoiData(command);
			String name = command.getLabel();
			String desc = command.getDescription();
			int level = command.getIndex();
			switch (level) {
				case 1:
					// Both level-one icons are hidden first, and then at most one is shown. The
					// left icon is shown when there is a description, which replaces the label as
					// the text. The right icon is shown when only the label exists. Neither is
					// shown, with empty text, when both are null.
					view.levelOneIconLeft.setVisibility(View.GONE);
					view.levelOneIconRight.setVisibility(View.GONE);
					if (desc != null) {
						view.levelOneIconLeft.setVisibility(View.VISIBLE);
						name = desc;
					} else if (name != null) {
						view.levelOneIconRight.setVisibility(View.VISIBLE);
					} else {
						name = "";
					}
					view.levelOneText.setText(name);
					view.levelOneText.setVisibility(View.VISIBLE);
					view.levelTwoView.setVisibility(View.GONE);
					view.levelOneView.setVisibility(View.VISIBLE);
					view.rootView.setVisibility(View.VISIBLE);
					break;
				case 2:
					// In level two the left icon is always shown and the label is not used at all.
					// The text line is visible only when a description exists.
					view.levelTwoIconLeft.setVisibility(View.VISIBLE);
					if (desc == null) {
						view.levelTwoText.setVisibility(View.GONE);
					} else {
						view.levelTwoText.setText(desc);
						view.levelTwoText.setVisibility(View.VISIBLE);
					}
					view.levelOneView.setVisibility(View.GONE);
					view.levelTwoView.setVisibility(View.VISIBLE);
					view.rootView.setVisibility(View.VISIBLE);
					break;
				default:
					view.rootView.setVisibility(View.GONE);
					break;
			}
		} else {
			view.rootView.setVisibility(View.GONE);
		}
	}

	/** 表示用距離を取得 */
	static String formatDistance(int distanceMeters) {
		// Distances of a kilometre or more keep one decimal, truncated rather than rounded. For
		// example, 1234 gives kmH 1 and kmD 2, so "1.2". 1999 gives "1.9". 999 gives "999", and a
		// negative distance gives "".
		if (distanceMeters < 0) {
	        return "";
	    } else if (distanceMeters < 1000) {
	    	return String.valueOf(distanceMeters);
	    } else {
	    	int kmH = distanceMeters / 1000;
	    	int kmD = distanceMeters / 100 % 10;
	    	String kmS = kmH + "." + kmD;
	    	return kmS;
	    }
	}

	/**
	 * 距離と区間名のテキストを取得
	 *
	 * @param controller コントローラー
	 * @param index セクションインデックス
	 * @param naviSection セクション情報(null対応)
	 * @param distanceMeters 残距離
	 * @return フォーマットされた文字列
	 */
	public static String buildSectionTitle(NaviController controller, int index, NaviSection naviSection, int distanceMeters) {
        // The caption is only used in the else branch. The flag tests public transport with
        // defaultResult false, so railway sections still get the caption. For example, 1500 m with
        // caption "X" gives "1.5km・X", and a negative distance gives "・X".
        String caption = naviSection != null ? getCaptionOrDefault(naviSection) : "";
        boolean isRailway = isPublicTransportAt(controller.getNaviInfo(), index, false);
        if (isRailway) {	// 公共交通機関の区間は距離のみ
				return formatDistanceValue(distanceMeters) + getDistanceUnitLabel(distanceMeters);
		} else {	// それ以外は区間名を付ける
			return formatDistanceValue(distanceMeters) + getDistanceUnitLabel(distanceMeters) + "・" + caption;
		}
	}

	/**
	 * 距離と案内文のテキストを取得
	 *
	 * @param controller コントローラー
	 * @param index セクションインデックス
	 * @param section セクション情報(null対応)
	 * @param distanceMeters 残距離
	 * @return フォーマットされた文字列
	 */
	public static String buildSectionDescription(NaviController controller, int index, NaviSection section, int distanceMeters) {
		// Public transport sections show the distance and unit only. For example, 250 m on a
		// section with direction code 1 and a caption "X" that gets no particle gives "250m・X右です".
		boolean isRailway = isPublicTransportAt(controller.getNaviInfo(), index, false);
		if (isRailway) {
			return formatDistanceValue(distanceMeters) + getDistanceUnitLabel(distanceMeters);
		}
        return formatDistanceValue(distanceMeters) + getDistanceUnitLabel(distanceMeters) +
            "・" + getCaptionShortPhrase(controller, index, section) +
            getDirectionShortPhrase(controller, index, section);
	}

	/**
	 * 方向と区間名のサマリーテキストを取得
	 *
	 * @param controller コントローラー
	 * @param index セクションインデックス
	 * @param section セクション情報(null対応)
	 * @return フォーマットされた文字列
	 */
	public static String buildSectionSummary(NaviController controller, int index, NaviSection section) {
		// The direction comes first, then a hyphen, then the caption. For example, "右です-X", or
		// "乗車-X" before boarding a train.
		return getDirectionShortPhrase(controller, index, section) + "-" + getCaptionShortPhrase(controller, index, section);
	}

	/** 表示用距離(単位なし)を取得 */
	static String formatDistanceValue(int distanceMeters) {
		// Uses the same thresholds and truncation as formatDistance, so 2050 gives "2.0". Pair it
		// with getDistanceUnitLabel for the unit.
		if (distanceMeters < 0) {
	        return "";
	    } else if (distanceMeters < 1000) {
	    	return String.valueOf(distanceMeters);
	    } else {
	    	int kmH = distanceMeters / 1000;
	    	int kmD = distanceMeters / 100 % 10;
	    	String kmS = kmH + "." + kmD;
	    	return kmS;
	    }
	}

	/** 表示用距離の単位文字を取得 */
	static String getDistanceUnitLabel(int distanceMeters) {
		// The unit switches at exactly 1000, in step with formatDistanceValue, so a value and its
		// unit always agree.
		if (distanceMeters < 0) {
	        return "";
	    } else if (distanceMeters < 1000) {
	    	return "m";
	    } else {
    		return "km";
	    }
	}

	/** 表示用残時間(単位付き)を取得 */
	static String formatDuration(int durationSeconds) {
		// Under a minute the duration is shown in seconds, and from 60 seconds up in whole
		// minutes, truncated. For example, 45 gives "45秒", 119 gives "1分", and 3600 gives "60分",
		// since hours are not split out.
		if (durationSeconds < 0) {
	        return "";
	    } else {
	    	int durations = durationSeconds;
	    	int durationm = durationSeconds / 60;
	    	String durationS = durationm == 0 ? durations + "秒" : durationm + "分";
	    	return durationS;
	    }
	}

    /**
     * 道路名称を取得
     *
     * @param index セクションインデックス
     * @return 道路名称(無ければnull)
     */
    static String getRoadName(Navi navi, int index) {
    	if (navi == null) {
    		return null;
    	}
    	NaviInfo naviInfo = navi.getNaviInfo();
    	if (naviInfo == null) {
    		return null;
    	}
    	// The index is checked against the route info before the section is fetched, so
    	// out-of-range indices give null without reaching getNaviSection.
    	if (index >= naviInfo.section.length) {
    		return null;
    	}
    	NaviSection naviSection = getNaviSectionAt(navi, index);
        if (naviSection == null) {
            return null;
        }
		// 通称名、道路名1、道路名2、公式名の順に空でないものを返す
		String roadName = naviSection.popularroadname_opt;
		// A name counts only if it is non-blank after trim, but the untrimmed field is what gets
		// returned. A name of only spaces is skipped in favour of the next one.
		if (roadName != null && roadName.trim().length() > 0) {
			return naviSection.popularroadname_opt;
		}
		roadName = naviSection.roadname1_opt;
		if (roadName != null && roadName.trim().length() > 0) {
			return naviSection.roadname1_opt;
		}
		roadName = naviSection.roadname2_opt;
		if (roadName != null && roadName.trim().length() > 0) {
			return naviSection.roadname2_opt;
		}
		roadName = naviSection.officialroadname_opt;
		if (roadName != null && roadName.trim().length() > 0) {
			return naviSection.officialroadname_opt;
		}
        return null;
    }

	/**
	 * セクション情報を取得
	 *
	 * @param navi ナビ
	 * @param index セクションインデックス
	 * @return セクション情報(nullなら無し)
	 */
	public static NaviSection getNaviSectionAt(Navi navi, int index) {
		// A thin delegate, and its only behaviour is Navi.getNaviSection's. Controllers go through
		// it because they are passed as Navi.
		return navi.getNaviSection(index);
	}

	/**
	 * 区間文字(短文)を取得
	 *
	 * @param navi ナビ
	 * @param index セクションインデックス
	 * @param section セクション情報(null対応)
	 * @return フォーマットされた文字列
	 */
    private static String getCaptionShortPhrase(Navi navi, int index, NaviSection section) {
        // With shortPhrase true, the railway and boarding cases drop their particle. The indoor
        // and walkway cases further down add their suffix either way.
        return buildCaptionPhrase(navi, index, section, true);
    }

	/**
	 * 方向文字列(短文)を取得
	 *
	 * @param navi ナビ
	 * @param index セクションインデックス
	 * @param section セクション情報(null対応)
	 * @return フォーマットされた文字列
	 */
    private static String getDirectionShortPhrase(Navi navi, int index, NaviSection section) {
        // With shortPhrase true, the direction is the terse form such as "右です", not the full
        // instruction.
        return buildDirectionPhrase(navi, index, section, true);
    }

	/**
	 * セクションタイトル文字列を取得(無ければ「次の分岐点」)
	 *
	 * @param naviSection セクション情報(null対応)
	 * @return タイトル文字列
	 */
    static String getCaptionOrDefault(NaviSection naviSection) {
        // A caption of one full-width space is treated like a missing caption and replaced with
        // the same default text. A null caption on a non-null section is returned as null.
        if (naviSection == null) {
            return "次の分岐点";
        }
        if ("　".equals(naviSection.caption)) {
            return "次の分岐点";
        }
        return naviSection.caption;
    }

    /**
     * 区間文字(長文)を取得
     *
     * @param navi ナビ
     * @return フォーマットされた文字列
     */
	static String getCaptionLongPhrase(Navi navi, int index, NaviSection section) {
		// With shortPhrase false, particles such as "を" or "で" are appended where the railway
		// rules call for them.
		return buildCaptionPhrase(navi, index, section, false);
	}

	/**
	 * 方向文字列(長文)を取得
	 *
	 * @param navi ナビ
	 * @return フォーマットされた文字列(文字列なしの場合は空文字)
	 */
	static String getDirectionLongPhrase(Navi navi, int index, NaviSection section) {
		// With shortPhrase false, full sentences such as "右に曲がります" are returned.
		return buildDirectionPhrase(navi, index, section, false);
	}

	/**
	 * 区間文字を生成
	 *
	 * @param navi ナビ
	 * @param index セクションインデックス
	 * @param section セクション情報(null対応)
	 * @param shortPhrase true:助詞を付けない短文
	 * @return フォーマットされた文字列
	 */
	private static String buildCaptionPhrase(Navi navi, int index, NaviSection section, boolean shortPhrase) {
		// Missing or blank captions become "この先を" in both the short and the long form, before the
		// route is even consulted.
		if (section == null || "　".equals(section.caption)) {
			return "この先を";
		}
		NaviRoute route = navi.getRouteOrEmpty();
        if (route == null) {
            return section.caption;
        }
        Section[] sections = route.getNaviInfo().section;
        // sectionEntity stays null when the index is past the end, and that case skips to the bare
        // caption at the bottom.
        Section sectionEntity = index < sections.length ? sections[index] : null;
        int indexNext = index + 1;
        if (index < sections.length) {
            // 鉄道区間
            String joinComp = shortPhrase ? "" : "を";
            // Between two railway sections, the first POI decides the particle. A non-empty line
            // name with join_opt below 1 gives "で", for changing trains there. Every other case
            // gives "を", for riding through. A railway section followed by a non-railway one also
            // gives "で".
            if (isRailwaySection(sectionEntity)) {
	    		if (indexNext < sections.length && isRailwaySection(sections[indexNext])) {
	                // 別路線へ乗り換える駅か
	                if (section.poi != null && section.poi.length > 0) {
	                    Parameters para = section.poi[0].parameters_opt;
	                    if (para != null) {
	                        if (para.linenm_opt != null && para.linenm_opt.length() > 0) {
	                            if (para.join_opt >= 1) {
	                                return section.caption + joinComp;
	                            }
	                            joinComp = shortPhrase ? "" : "で";
	                            return section.caption + joinComp;
	                        }
	                    }
	                    joinComp = shortPhrase ? "" : "を";
	                    return section.caption + joinComp;
	                }
	                joinComp = shortPhrase ? "" : "を";
	                return section.caption + joinComp;
	            }
                joinComp = shortPhrase ? "" : "で";
	    		return section.caption + joinComp;
            } else if (indexNext < sections.length && isRailwaySection(sections[indexNext])) {
                // A non-railway section followed by a railway one, where the train is boarded,
                // gets "で" in the long form.
                joinComp = shortPhrase ? "" : "で";
                return section.caption + joinComp;
            }
            // 建物内
            if ("建物内".equals(section.caption)) {
            	//最後のリンクの場合は、「建物内」の後に余計な文字は追加しない。
            	if( index >= (sections.length-1) ) {
            		return section.caption;
            	}
                // A current indoor value other than 1 gives "で". If the current value is 1 and the
                // next section's is not 1, the result is "を出て". Both being 1 gives "を".
                if (sectionEntity.indoor != 1) {
                    return section.caption + "で";
                } else if (sections[indexNext].indoor != 1) {
                    return section.caption + "を出て";
                }
                return section.caption + "を";
            } else if ("横断歩道".equals(section.caption) || "歩道橋".equals(section.caption) || "踏切内道路".equals(section.caption) || "動く歩道".equals(section.caption)) {
                return section.caption + "を渡って";
            } else if ("敷地内".equals(section.caption) || "階段".equals(section.caption) || "スロープ".equals(section.caption) || "エスカレーター".equals(section.caption)
                || "段差".equals(section.caption) || "連絡通路".equals(section.caption)) {
                return section.caption + "を通って";
            } else if ("エレベーター".equals(section.caption)) {
            	return section.caption + "に乗降後";
            } else if ("次の分岐点".equals(section.caption)) {
                return "この先を";
            }
            // The first and last sections keep the bare caption, and any section in between gets
            // "を".
            return (index == 0 || index == sections.length - 1) ? section.caption : section.caption + "を";
        }
        return section.caption;
	}

	/**
	 * 方向文字列を生成
	 *
	 * @param navi ナビ
	 * @param section セクション情報
	 * @param shortPhrase true:短文
	 * @return フォーマットされた文字列(文字列なしの場合は空文字列)
	 */
	private static String buildDirectionPhrase(Navi navi, int index, NaviSection section, boolean shortPhrase) {
		// A missing route info or an out-of-range index gives an empty phrase, so concatenating
		// callers simply get no direction.
		NaviInfo naviInfo = navi.getNaviInfo();
        if (naviInfo == null)
        {
			return "";
		}
        if (index >= naviInfo.section.length)
        {
			return "";
		}
		Section sectionEntity = naviInfo.section[index];
		int indexNext = index + 1;
		// These railway rules mirror buildCaptionPhrase, so the particles match their sentences.
		// "で" pairs with "乗り換えです", "を" with "通過です", leaving a train with "下車してください", and boarding
		// with "乗車してください".
		if (isRailwaySection(sectionEntity)) {
    		if (indexNext < naviInfo.section.length && isRailwaySection(naviInfo.section[indexNext])) {
                // 別路線へ乗り換える駅か
                if (section != null && section.poi != null && section.poi.length > 0) {
                    Parameters para = section.poi[0].parameters_opt;
                    if (para != null) {
                        if (para.linenm_opt != null && para.linenm_opt.length() > 0) {
                            if (para.join_opt >= 1) {
                                return shortPhrase ? "通過" : "通過です";
                            }
                            return shortPhrase ? "乗換" : "乗り換えです";
                        }
                    }
                    return shortPhrase ? "通過" : "通過です";
                }
                return shortPhrase ? "通過" : "通過です";
            }
            return shortPhrase ? "下車" : "下車してください";
		} else if (indexNext < naviInfo.section.length && isRailwaySection(naviInfo.section[indexNext])) {
			return shortPhrase ? "乗車" : "乗車してください";
		}
		// A null array entry cannot be railway, but a railway next section can still give the
		// boarding phrase above before this check is reached.
		if (sectionEntity == null) {
			return "";
		}
		// Codes 1 to 6 have their own turn phrases. Any other code is treated as straight ahead,
		// except on the first and last sections, which get "".
		switch (sectionEntity.dir_code_opt) {
		case 1:
			return shortPhrase ? "右です" : "右に曲がります";
		case 2:
			return shortPhrase ? "左です" : "左に曲がります";
		case 3:
			return shortPhrase ? "斜め右です" : "斜め右に曲がります";
		case 4:
			return shortPhrase ? "斜め左です" : "斜め左に曲がります";
		case 5:
			return shortPhrase ? "大きく右です" : "大きく右に曲がります";
		case 6:
			return shortPhrase ? "大きく左です" : "大きく左に曲がります";
		default:
			if (index == 0 || index == naviInfo.section.length - 1) {
				return "";
            }
            return shortPhrase ? "直進です" : "直進してください";
		}
	}

}
