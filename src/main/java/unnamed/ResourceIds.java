/*
 * Holds int constants grouped into five nested classes, meant to be read by field name. There are
 * no methods, no mutable state and no call order to respect. Each nested class owns its own
 * numeric band, and the five bands never overlap. From lowest to highest they are LayoutIds,
 * DimenIds, StyleIds, ColorIds and ViewIds, so a bare value can be traced to its class by a range
 * test: 2131492900, for example, falls only in the ColorIds band. Inside a band the values form
 * runs split by unnamed gaps, and the runs ignore the alphabetical listing. The highest value,
 * 2131624816, leaves 2147483647 − 2131624816 = 15858831 of int headroom.
 */
package unnamed;

/**
 * Holder for five groups of int constants, one nested class per group. Every field is a public
 * static final int set from a literal, so each is a compile-time constant. javac copies the number
 * into every class that reads it. If you change a number here without recompiling those readers,
 * they keep the old value, and nothing reports the mismatch. Renaming or removing a field, by
 * contrast, fails to compile in every reader that names it.
 */
public final class ResourceIds {

    /**
     * Style constants, all within 2131296256 to 2131296902 (646 apart). Names are declared in
     * plain character-code order: digits and uppercase letters come before '_', and '_' comes
     * before lowercase letters. The values do not follow that order. Code that needs the constants
     * sorted by value must sort them itself rather than rely on the order of the lines.
     */
    public static final class StyleIds {
        /**
         * These two share the float 2131296384 (see the class comment), so never key a float-based
         * map or comparison on style values.
         */
        public static final int AlertDialog_AppCompat = 2131296439;
        /**
         * AlertDialog_AppCompat, this line and the two Animation_ lines form the run 2131296439 to
         * 2131296442 in declaration order. Their Base_ counterparts, declared just below, sit
         * exactly 47 higher each: Base_AlertDialog_AppCompat_Light is 2131296440 + 47 =
         * 2131296487. That offset does not carry to other pairs, so never derive a Base_ value by
         * adding it.
         */
        public static final int AlertDialog_AppCompat_Light = 2131296440;
        public static final int Animation_AppCompat_Dialog = 2131296441;
        public static final int Animation_AppCompat_DropDownUp = 2131296442;
        /**
         * From here the Base_AlertDialog, Base_Animation and Base_CardView lines, plus the two
         * Base_DialogWindowTitle lines, fill 2131296486 to 2131296492. That run keeps going to
         * 2131296529 with every value named, but its later members are scattered through the
         * class. They include Base_TextAppearance_AppCompat_SearchResult at 2131296493, the
         * Base_ThemeOverlay_ group from 2131296500, the Base_V7_ group at 2131296505 to
         * 2131296511, and a subset of Base_Widget_ names at 2131296512 to 2131296529.
         */
        public static final int Base_AlertDialog_AppCompat = 2131296486;
        public static final int Base_AlertDialog_AppCompat_Light = 2131296487;
        public static final int Base_Animation_AppCompat_Dialog = 2131296488;
        public static final int Base_Animation_AppCompat_DropDownUp = 2131296489;
        /**
         * Base_CardView (2131296490) is 56 above CardView (2131296434), not 47 as for the
         * AlertDialog and Animation pairs above. The gap between a Base_ name and its plain name
         * differs from pair to pair.
         */
        public static final int Base_CardView = 2131296490;
        /**
         * This line is declared before the next one because 'B' (66) sorts before '_' (95). Yet
         * its value, 2131296492, is one higher than the next line's 2131296491. That shows
         * declaration order and value order are independent here.
         */
        public static final int Base_DialogWindowTitleBackground_AppCompat = 2131296492;
        public static final int Base_DialogWindowTitle_AppCompat = 2131296491;
        /**
         * This opens the longest unbroken run in StyleIds, 2131296337 to 2131296406: 70 values,
         * every one named. Besides most Base_TextAppearance_ entries, it takes in
         * Base_Theme_AppCompat and _Light (2131296370, 2131296371) and the Base_V21_ themes
         * (2131296372 to 2131296376). It also holds many Base_Widget_ names, ending with
         * Base_Widget_AppCompat_Toolbar_Button_Navigation at 2131296406. 2131296407 and 2131296408
         * carry no name here.
         */
        public static final int Base_TextAppearance_AppCompat = 2131296337;
        public static final int Base_TextAppearance_AppCompat_Body1 = 2131296338;
        public static final int Base_TextAppearance_AppCompat_Body2 = 2131296339;
        /**
         * At 2131296297 this Button entry sits 40 below Base_TextAppearance_AppCompat and next to
         * Base_Widget_AppCompat_EditText (2131296296), outside its family run. That shifts the
         * offset to the plain names within the family. Body1 gives 2131296582 − 2131296338 = 244,
         * while Caption gives 2131296585 − 2131296340 = 245, because the plain
         * TextAppearance_AppCompat_Button (2131296584) stays inside its own run.
         */
        public static final int Base_TextAppearance_AppCompat_Button = 2131296297;
        /**
         * Caption resumes the family run at 2131296340, one above Body2 (2131296339). From
         * Base_TextAppearance_AppCompat to Headline the values rise with the lines, Button apart.
         */
        public static final int Base_TextAppearance_AppCompat_Caption = 2131296340;
        public static final int Base_TextAppearance_AppCompat_Display1 = 2131296341;
        public static final int Base_TextAppearance_AppCompat_Display2 = 2131296342;
        public static final int Base_TextAppearance_AppCompat_Display3 = 2131296343;
        public static final int Base_TextAppearance_AppCompat_Display4 = 2131296344;
        public static final int Base_TextAppearance_AppCompat_Headline = 2131296345;
        /**
         * This value, 2131296268, sits among neighbours around 2131296341 to 2131296346. Values
         * inside one name family are scattered, so a range check built from a family's first and
         * last lines would reject valid members.
         */
        public static final int Base_TextAppearance_AppCompat_Inverse = 2131296268;
        /**
         * Large at 2131296346 continues the run where Headline (2131296345) stopped, skipping the
         * Inverse line between. Each size and its _Inverse variant are therefore far apart: Large
         * is 2131296346 and Large_Inverse 2131296269, a distance of 77.
         */
        public static final int Base_TextAppearance_AppCompat_Large = 2131296346;
        /**
         * The six Base_TextAppearance_AppCompat _Inverse names take 2131296268 to 2131296273, one
         * each, in the order declared: plain, Large, Medium, Small, Subhead, Title. Non-Inverse
         * lines sit between them in the listing. Right after them numerically come the
         * Base_Theme_AppCompat dialog themes, starting at 2131296274.
         */
        public static final int Base_TextAppearance_AppCompat_Large_Inverse = 2131296269;
        /**
         * The two Light_Widget_PopupMenu entries (2131296347, 2131296348) are filed under 'L'
         * before Medium, and their values follow that place. Their non-Light counterparts,
         * Base_TextAppearance_AppCompat_Widget_PopupMenu_Large and _Small, are 2131296364 and
         * 2131296365, exactly 17 higher each.
         */
        public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2131296347;
        public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2131296348;
        public static final int Base_TextAppearance_AppCompat_Medium = 2131296349;
        public static final int Base_TextAppearance_AppCompat_Medium_Inverse = 2131296270;
        public static final int Base_TextAppearance_AppCompat_Menu = 2131296350;
        /**
         * SearchResult (2131296493) belongs to the 2131296486 block. Its own _Subtitle and _Title
         * lines are 2131296351 and 2131296352, inside the 2131296337 run. A parent name and its
         * suffixed children can sit 142 apart, so neither can be inferred from the other.
         */
        public static final int Base_TextAppearance_AppCompat_SearchResult = 2131296493;
        public static final int Base_TextAppearance_AppCompat_SearchResult_Subtitle = 2131296351;
        public static final int Base_TextAppearance_AppCompat_SearchResult_Title = 2131296352;
        public static final int Base_TextAppearance_AppCompat_Small = 2131296353;
        public static final int Base_TextAppearance_AppCompat_Small_Inverse = 2131296271;
        public static final int Base_TextAppearance_AppCompat_Subhead = 2131296354;
        public static final int Base_TextAppearance_AppCompat_Subhead_Inverse = 2131296272;
        public static final int Base_TextAppearance_AppCompat_Title = 2131296355;
        public static final int Base_TextAppearance_AppCompat_Title_Inverse = 2131296273;
        /**
         * ActionBar_Menu at 2131296427 belongs to a separate run, 2131296425 to 2131296442. It
         * shares that run with the Base_V22_ and Base_V23_ themes,
         * Base_Widget_AppCompat_Button_Colored, the two RatingBar variants, CardView, the
         * Platform_V25_ lines and the AlertDialog and Animation entries at the top of the class.
         * The other ActionBar text entries below use 2131296356 to 2131296359.
         */
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Menu = 2131296427;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2131296356;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2131296357;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title = 2131296358;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2131296359;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2131296360;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Title = 2131296361;
        public static final int Base_TextAppearance_AppCompat_Widget_Button = 2131296362;
        /**
         * The two Colored button text entries (2131296435, 2131296436) and Button_Inverse
         * (2131296428) all sit in the 2131296425 run. The plain Widget_Button line above is
         * 2131296362, in the 2131296337 run. A range check for button text styles would need both
         * intervals.
         */
        public static final int Base_TextAppearance_AppCompat_Widget_Button_Borderless_Colored = 2131296435;
        public static final int Base_TextAppearance_AppCompat_Widget_Button_Colored = 2131296436;
        public static final int Base_TextAppearance_AppCompat_Widget_Button_Inverse = 2131296428;
        /**
         * DropDownItem (2131296494) and ExpandedMenu_Item two lines below (2131296495) fill the
         * two values after SearchResult (2131296493) in the 2131296486 block. They are not beside
         * the other Widget text entries.
         */
        public static final int Base_TextAppearance_AppCompat_Widget_DropDownItem = 2131296494;
        public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Header = 2131296363;
        public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large = 2131296364;
        public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small = 2131296365;
        public static final int Base_TextAppearance_AppCompat_Widget_Switch = 2131296366;
        public static final int Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 2131296367;
        public static final int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2131296495;
        /**
         * The two Toolbar text entries, 2131296368 and 2131296369, are the last
         * Base_TextAppearance_ values in the 2131296337 run. The run then continues with
         * Base_Theme_AppCompat at 2131296370, which is declared further down, after the
         * Base_ThemeOverlay_ group.
         */
        public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 2131296368;
        public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Title = 2131296369;
        /**
         * The Base_ThemeOverlay_ names come before Base_Theme_ because 'O' (79) sorts before '_'
         * (95). Their values, 2131296500 to 2131296504, are unrelated to Base_Theme_AppCompat's
         * 2131296370.
         */
        public static final int Base_ThemeOverlay_AppCompat = 2131296500;
        /**
         * Base_ThemeOverlay_AppCompat, this line, the two Dark lines and _Light take 2131296500 to
         * 2131296504 in declaration order, passing over the two Dialog lines. Those sit at
         * 2131296280 and 2131296281 in the low run, 220 below the plain overlay.
         */
        public static final int Base_ThemeOverlay_AppCompat_ActionBar = 2131296501;
        public static final int Base_ThemeOverlay_AppCompat_Dark = 2131296502;
        public static final int Base_ThemeOverlay_AppCompat_Dark_ActionBar = 2131296503;
        /**
         * The two Dialog overlays (2131296280, 2131296281) come right after the six
         * Base_Theme_AppCompat dialog themes (2131296274 to 2131296279). They come right before
         * the Base_V11_ themes at 2131296282, all inside the low run that starts at 2131296258.
         */
        public static final int Base_ThemeOverlay_AppCompat_Dialog = 2131296280;
        public static final int Base_ThemeOverlay_AppCompat_Dialog_Alert = 2131296281;
        public static final int Base_ThemeOverlay_AppCompat_Light = 2131296504;
        /**
         * Base_Theme_AppCompat (2131296370) and _Light (2131296371) continue the 2131296337 run
         * right after the Base_TextAppearance_Widget Toolbar entries. The other Base_Theme_ names
         * spread over three places: 2131296258 and 2131296259 for the two DialogWhenLarge themes,
         * 2131296274 to 2131296279 for the dialog themes, and 2131296496 to 2131296499.
         */
        public static final int Base_Theme_AppCompat = 2131296370;
        public static final int Base_Theme_AppCompat_CompactMenu = 2131296496;
        public static final int Base_Theme_AppCompat_Dialog = 2131296274;
        /**
         * DialogWhenLarge (2131296258) and its Light counterpart (2131296259) are the lowest
         * values after Base_Widget_AppCompat_DrawerArrowToggle (2131296256). 2131296257 is named
         * by no StyleIds field. From 2131296258, every value through 2131296320 is named.
         */
        public static final int Base_Theme_AppCompat_DialogWhenLarge = 2131296258;
        /**
         * The six Dialog, Dialog_Alert and Dialog_MinWidth themes, plain and Light, number
         * 2131296274 to 2131296279 in declaration order once the lines between are ignored.
         * FixedSize breaks from them: Dialog_FixedSize is 2131296497 and Light_Dialog_FixedSize is
         * 2131296499, with Light_DarkActionBar (2131296498) between.
         */
        public static final int Base_Theme_AppCompat_Dialog_Alert = 2131296275;
        public static final int Base_Theme_AppCompat_Dialog_FixedSize = 2131296497;
        public static final int Base_Theme_AppCompat_Dialog_MinWidth = 2131296276;
        public static final int Base_Theme_AppCompat_Light = 2131296371;
        public static final int Base_Theme_AppCompat_Light_DarkActionBar = 2131296498;
        public static final int Base_Theme_AppCompat_Light_Dialog = 2131296277;
        public static final int Base_Theme_AppCompat_Light_DialogWhenLarge = 2131296259;
        public static final int Base_Theme_AppCompat_Light_Dialog_Alert = 2131296278;
        public static final int Base_Theme_AppCompat_Light_Dialog_FixedSize = 2131296499;
        public static final int Base_Theme_AppCompat_Light_Dialog_MinWidth = 2131296279;
        /**
         * The V-numbered names are ordered by character, not by number. V11, V12, V21, V22 and V23
         * come first, and V7 (line 100 onward) comes last, because '7' sorts after '2'. The values
         * follow neither order: V11 starts at 2131296282, V21 at 2131296372 and V7 at 2131296505.
         */
        public static final int Base_V11_ThemeOverlay_AppCompat_Dialog = 2131296284;
        /**
         * Base_V11_Theme_AppCompat_Dialog (2131296282) and _Light_Dialog (2131296283) come before
         * the V11 overlay numerically, though the overlay is declared first. The three fill
         * 2131296282 to 2131296284. The next value, 2131296285, is
         * Base_Widget_AppCompat_ProgressBar.
         */
        public static final int Base_V11_Theme_AppCompat_Dialog = 2131296282;
        public static final int Base_V11_Theme_AppCompat_Light_Dialog = 2131296283;
        /**
         * The two Base_V12_ widgets (2131296293, 2131296294) sit exactly two below the matching
         * Base_Widget_AppCompat_ AutoCompleteTextView and EditText (2131296295, 2131296296). The
         * Base_V7_ versions of the same widgets are 2131296510 and 2131296511, so the version tag
         * alone does not place a value.
         */
        public static final int Base_V12_Widget_AppCompat_AutoCompleteTextView = 2131296293;
        public static final int Base_V12_Widget_AppCompat_EditText = 2131296294;
        /**
         * The V21 overlay is declared first of its group, yet its value, 2131296376, is the
         * highest. The four Base_V21_Theme_ lines below take 2131296372 to 2131296375 in
         * declaration order. The same overlay-last pattern holds for the V11 and V7 groups here.
         */
        public static final int Base_V21_ThemeOverlay_AppCompat_Dialog = 2131296376;
        public static final int Base_V21_Theme_AppCompat = 2131296372;
        public static final int Base_V21_Theme_AppCompat_Dialog = 2131296373;
        public static final int Base_V21_Theme_AppCompat_Light = 2131296374;
        public static final int Base_V21_Theme_AppCompat_Light_Dialog = 2131296375;
        /**
         * Base_V22_ (2131296425, 2131296426) and Base_V23_ (2131296429, 2131296430) are not
         * adjacent. The values between them, 2131296427 and 2131296428, belong to two
         * Base_TextAppearance_AppCompat_Widget_ entries declared far above: ActionBar_Menu and
         * Button_Inverse.
         */
        public static final int Base_V22_Theme_AppCompat = 2131296425;
        public static final int Base_V22_Theme_AppCompat_Light = 2131296426;
        public static final int Base_V23_Theme_AppCompat = 2131296429;
        public static final int Base_V23_Theme_AppCompat_Light = 2131296430;
        /**
         * The Base_V7_ lines cover 2131296505 to 2131296511. The four themes take 2131296505 to
         * 2131296508 in order, the overlay 2131296509, and the two widgets 2131296510 and
         * 2131296511. Base_Widget_AppCompat_ActionBar then continues at 2131296512.
         */
        public static final int Base_V7_ThemeOverlay_AppCompat_Dialog = 2131296509;
        public static final int Base_V7_Theme_AppCompat = 2131296505;
        public static final int Base_V7_Theme_AppCompat_Dialog = 2131296506;
        public static final int Base_V7_Theme_AppCompat_Light = 2131296507;
        public static final int Base_V7_Theme_AppCompat_Light_Dialog = 2131296508;
        public static final int Base_V7_Widget_AppCompat_AutoCompleteTextView = 2131296510;
        public static final int Base_V7_Widget_AppCompat_EditText = 2131296511;
        /**
         * This starts a subset of Base_Widget_ names numbered 2131296512 to 2131296529 in
         * declaration order: ActionBar, _Solid, _TabBar, ActionMode, ActivityChooserView, and on
         * through Toolbar. The one swap is ButtonBar_AlertDialog (2131296518), which is declared
         * before Button_ButtonBar_AlertDialog (2131296517). The Base_Widget_ names outside this
         * subset use the 2131296337 run, the 2131296425 run, the low run, or 2131296256.
         */
        public static final int Base_Widget_AppCompat_ActionBar = 2131296512;
        public static final int Base_Widget_AppCompat_ActionBar_Solid = 2131296513;
        public static final int Base_Widget_AppCompat_ActionBar_TabBar = 2131296514;
        /**
         * TabText, TabView and the three ActionButton lines take 2131296377 to 2131296381,
         * directly after Base_V21_ThemeOverlay_AppCompat_Dialog (2131296376). A
         * Base_Widget_AppCompat_ActionBar name can therefore be 2131296512 (ActionBar) or
         * 2131296377 (ActionBar_TabText), depending on its suffix.
         */
        public static final int Base_Widget_AppCompat_ActionBar_TabText = 2131296377;
        public static final int Base_Widget_AppCompat_ActionBar_TabView = 2131296378;
        public static final int Base_Widget_AppCompat_ActionButton = 2131296379;
        public static final int Base_Widget_AppCompat_ActionButton_CloseMode = 2131296380;
        public static final int Base_Widget_AppCompat_ActionButton_Overflow = 2131296381;
        public static final int Base_Widget_AppCompat_ActionMode = 2131296515;
        public static final int Base_Widget_AppCompat_ActivityChooserView = 2131296516;
        public static final int Base_Widget_AppCompat_AutoCompleteTextView = 2131296295;
        /**
         * Button (2131296382), its two _Borderless variants (2131296383, 2131296384) and _Small
         * (2131296385) are consecutive. ButtonBar (2131296386) follows them in value, though it is
         * declared between them. Button_Colored (2131296431) is the odd one out, in the 2131296425
         * run.
         */
        public static final int Base_Widget_AppCompat_Button = 2131296382;
        public static final int Base_Widget_AppCompat_ButtonBar = 2131296386;
        public static final int Base_Widget_AppCompat_ButtonBar_AlertDialog = 2131296518;
        public static final int Base_Widget_AppCompat_Button_Borderless = 2131296383;
        public static final int Base_Widget_AppCompat_Button_Borderless_Colored = 2131296384;
        public static final int Base_Widget_AppCompat_Button_ButtonBar_AlertDialog = 2131296517;
        public static final int Base_Widget_AppCompat_Button_Colored = 2131296431;
        public static final int Base_Widget_AppCompat_Button_Small = 2131296385;
        /**
         * CheckBox and RadioButton are 2131296387 and 2131296388, right after ButtonBar.
         * CompoundButton_Switch is 2131296519, in the 2131296512 block.
         */
        public static final int Base_Widget_AppCompat_CompoundButton_CheckBox = 2131296387;
        public static final int Base_Widget_AppCompat_CompoundButton_RadioButton = 2131296388;
        public static final int Base_Widget_AppCompat_CompoundButton_Switch = 2131296519;
        /**
         * 2131296256 is the lowest value in StyleIds, even though it is declared far down the
         * list. Do not treat the first declared line as the start of the band.
         */
        public static final int Base_Widget_AppCompat_DrawerArrowToggle = 2131296256;
        /**
         * DrawerArrowToggle_Common is 2131296520, 264 above
         * Base_Widget_AppCompat_DrawerArrowToggle (2131296256). Widget_AppCompat_DrawerArrowToggle
         * later in the class is 2131296704, so the three related names span 448.
         */
        public static final int Base_Widget_AppCompat_DrawerArrowToggle_Common = 2131296520;
        /**
         * DropDownItem_Spinner (2131296389) and ImageButton (2131296390) continue the 2131296337
         * run, and so do the three Light_ActionBar tab entries (2131296391 to 2131296393).
         * EditText and the three other Light_ActionBar lines declared between them belong
         * elsewhere.
         */
        public static final int Base_Widget_AppCompat_DropDownItem_Spinner = 2131296389;
        public static final int Base_Widget_AppCompat_EditText = 2131296296;
        public static final int Base_Widget_AppCompat_ImageButton = 2131296390;
        public static final int Base_Widget_AppCompat_Light_ActionBar = 2131296521;
        public static final int Base_Widget_AppCompat_Light_ActionBar_Solid = 2131296522;
        public static final int Base_Widget_AppCompat_Light_ActionBar_TabBar = 2131296523;
        public static final int Base_Widget_AppCompat_Light_ActionBar_TabText = 2131296391;
        public static final int Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse = 2131296392;
        public static final int Base_Widget_AppCompat_Light_ActionBar_TabView = 2131296393;
        /**
         * From here, the Light_PopupMenu pair, ListPopupWindow, the three ListView lines and the
         * plain PopupMenu pair run 2131296394 to 2131296401 in declaration order. ListMenuView
         * (2131296524) and PopupWindow (2131296525) stand apart in the 2131296512 block.
         */
        public static final int Base_Widget_AppCompat_Light_PopupMenu = 2131296394;
        public static final int Base_Widget_AppCompat_Light_PopupMenu_Overflow = 2131296395;
        public static final int Base_Widget_AppCompat_ListMenuView = 2131296524;
        public static final int Base_Widget_AppCompat_ListPopupWindow = 2131296396;
        public static final int Base_Widget_AppCompat_ListView = 2131296397;
        public static final int Base_Widget_AppCompat_ListView_DropDown = 2131296398;
        public static final int Base_Widget_AppCompat_ListView_Menu = 2131296399;
        public static final int Base_Widget_AppCompat_PopupMenu = 2131296400;
        public static final int Base_Widget_AppCompat_PopupMenu_Overflow = 2131296401;
        public static final int Base_Widget_AppCompat_PopupWindow = 2131296525;
        /**
         * ProgressBar and _Horizontal are 2131296285 and 2131296286, in the low run just after the
         * Base_V11_ themes. RatingBar on the next lines is back in the 2131296337 run, at
         * 2131296402.
         */
        public static final int Base_Widget_AppCompat_ProgressBar = 2131296285;
        public static final int Base_Widget_AppCompat_ProgressBar_Horizontal = 2131296286;
        public static final int Base_Widget_AppCompat_RatingBar = 2131296402;
        /**
         * Indicator and Small (2131296432, 2131296433) are 30 and 31 above plain RatingBar
         * (2131296402). Both live in the 2131296425 run.
         */
        public static final int Base_Widget_AppCompat_RatingBar_Indicator = 2131296432;
        public static final int Base_Widget_AppCompat_RatingBar_Small = 2131296433;
        /**
         * SearchView, SearchView_ActionBar and SeekBar_Discrete (2131296526 to 2131296528) are in
         * the 2131296512 block. Plain SeekBar (2131296403) and Spinner (2131296404) are in the
         * 2131296337 run.
         */
        public static final int Base_Widget_AppCompat_SearchView = 2131296526;
        public static final int Base_Widget_AppCompat_SearchView_ActionBar = 2131296527;
        public static final int Base_Widget_AppCompat_SeekBar = 2131296403;
        public static final int Base_Widget_AppCompat_SeekBar_Discrete = 2131296528;
        public static final int Base_Widget_AppCompat_Spinner = 2131296404;
        /**
         * At 2131296260, this is among the lowest style values, while the
         * Base_Widget_AppCompat_Spinner line just above has 2131296404.
         */
        public static final int Base_Widget_AppCompat_Spinner_Underlined = 2131296260;
        /**
         * TextView_SpinnerItem (2131296405) and Toolbar_Button_Navigation (2131296406) close the
         * 2131296337 run. Toolbar itself (2131296529), listed between them, closes the 2131296512
         * block.
         */
        public static final int Base_Widget_AppCompat_TextView_SpinnerItem = 2131296405;
        public static final int Base_Widget_AppCompat_Toolbar = 2131296529;
        public static final int Base_Widget_AppCompat_Toolbar_Button_Navigation = 2131296406;
        /**
         * CardView is 2131296434, in the 2131296425 run, while CardView_Dark and _Light are
         * 2131296531 and 2131296532. 2131296530 is not named, so CardView_Dark is not
         * Base_Widget_AppCompat_Toolbar + 1.
         */
        public static final int CardView = 2131296434;
        public static final int CardView_Dark = 2131296531;
        public static final int CardView_Light = 2131296532;
        /**
         * The three Cast entries and CustomCastTheme take 2131296533 to 2131296536 in declaration
         * order, right after CardView_Light. 2131296537 to 2131296539 are not named here, so the
         * MessengerButton group at 2131296540 starts after a gap of three.
         */
        public static final int CastExpandedController = 2131296533;
        public static final int CastIntroOverlay = 2131296534;
        public static final int CastMiniController = 2131296535;
        public static final int CustomCastTheme = 2131296536;
        /**
         * MessengerButton is 2131296540 and the six MessengerButton_ entries (lines 179 to 184)
         * take 2131296541 to 2131296546. The MessengerButtonText entries, declared earlier, take
         * 2131296547 to 2131296553. In values the '_' group comes first. In declaration order 'T'
         * (84) comes before '_' (95). Both groups together fill 2131296540 to 2131296553 with no
         * gap.
         */
        public static final int MessengerButton = 2131296540;
        public static final int MessengerButtonText = 2131296547;
        public static final int MessengerButtonText_Blue = 2131296548;
        public static final int MessengerButtonText_Blue_Large = 2131296549;
        public static final int MessengerButtonText_Blue_Small = 2131296550;
        public static final int MessengerButtonText_White = 2131296551;
        public static final int MessengerButtonText_White_Large = 2131296552;
        public static final int MessengerButtonText_White_Small = 2131296553;
        /**
         * Each MessengerButton_ variant is exactly 7 below the MessengerButtonText_ variant with
         * the same suffix. For _Blue that is 2131296548 − 2131296541 = 7, and for _White_Small
         * 2131296553 − 2131296546 = 7. After 2131296553, the next named value is 2131296581.
         */
        public static final int MessengerButton_Blue = 2131296541;
        public static final int MessengerButton_Blue_Large = 2131296542;
        public static final int MessengerButton_Blue_Small = 2131296543;
        public static final int MessengerButton_White = 2131296544;
        public static final int MessengerButton_White_Large = 2131296545;
        public static final int MessengerButton_White_Small = 2131296546;
        /**
         * The Platform_ names spread over five places. The plain pair and the V11 pair take
         * 2131296287 to 2131296290, with the Spinner widget right after at 2131296291. The V14
         * pair is at 2131296298 and 2131296299. The ThemeOverlay trio and the V21 pair take
         * 2131296409 to 2131296413, and the V25 pair sits at 2131296437 and 2131296438. In every
         * pair the _Light form is one above the plain form.
         */
        public static final int Platform_AppCompat = 2131296287;
        public static final int Platform_AppCompat_Light = 2131296288;
        public static final int Platform_ThemeOverlay_AppCompat = 2131296409;
        public static final int Platform_ThemeOverlay_AppCompat_Dark = 2131296410;
        public static final int Platform_ThemeOverlay_AppCompat_Light = 2131296411;
        public static final int Platform_V11_AppCompat = 2131296289;
        public static final int Platform_V11_AppCompat_Light = 2131296290;
        public static final int Platform_V14_AppCompat = 2131296298;
        public static final int Platform_V14_AppCompat_Light = 2131296299;
        public static final int Platform_V21_AppCompat = 2131296412;
        public static final int Platform_V21_AppCompat_Light = 2131296413;
        public static final int Platform_V25_AppCompat = 2131296437;
        public static final int Platform_V25_AppCompat_Light = 2131296438;
        public static final int Platform_Widget_AppCompat_Spinner = 2131296291;
        /**
         * The RtlOverlay_ entries take 2131296307 to 2131296318, all in declaration order except
         * SearchView_MagIcon. Because 'V' (86) sorts before '_' (95), it is declared ahead of the
         * Search_DropDown lines, yet its value, 2131296318, is the last of the group.
         */
        public static final int RtlOverlay_DialogWindowTitle_AppCompat = 2131296307;
        public static final int RtlOverlay_Widget_AppCompat_ActionBar_TitleItem = 2131296308;
        public static final int RtlOverlay_Widget_AppCompat_DialogTitle_Icon = 2131296309;
        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem = 2131296310;
        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup = 2131296311;
        public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Text = 2131296312;
        public static final int RtlOverlay_Widget_AppCompat_SearchView_MagIcon = 2131296318;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown = 2131296313;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1 = 2131296314;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2 = 2131296315;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Query = 2131296316;
        public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Text = 2131296317;
        /**
         * The two RtlUnderlay_ entries (2131296319, 2131296320) close the low run that begins at
         * 2131296258. No StyleIds field names 2131296321 to 2131296336, and 2131296337 starts the
         * next run.
         */
        public static final int RtlUnderlay_Widget_AppCompat_ActionButton = 2131296319;
        public static final int RtlUnderlay_Widget_AppCompat_ActionButton_Overflow = 2131296320;
        /**
         * TextAppearance_AppCompat through TextAppearance_AppCompat_Menu (lines 213 to 232) run
         * without gaps from 2131296581 to 2131296600, one per line. The Notification entries that
         * follow break that run.
         */
        public static final int TextAppearance_AppCompat = 2131296581;
        public static final int TextAppearance_AppCompat_Body1 = 2131296582;
        public static final int TextAppearance_AppCompat_Body2 = 2131296583;
        public static final int TextAppearance_AppCompat_Button = 2131296584;
        public static final int TextAppearance_AppCompat_Caption = 2131296585;
        public static final int TextAppearance_AppCompat_Display1 = 2131296586;
        public static final int TextAppearance_AppCompat_Display2 = 2131296587;
        public static final int TextAppearance_AppCompat_Display3 = 2131296588;
        public static final int TextAppearance_AppCompat_Display4 = 2131296589;
        public static final int TextAppearance_AppCompat_Headline = 2131296590;
        /**
         * In this run each sized _Inverse variant sits one above its size: Large is 2131296592 and
         * Large_Inverse 2131296593. The Base_ versions differ.
         * Base_TextAppearance_AppCompat_Large_Inverse is 2131296269, far from
         * Base_TextAppearance_AppCompat_Large at 2131296346.
         */
        public static final int TextAppearance_AppCompat_Inverse = 2131296591;
        public static final int TextAppearance_AppCompat_Large = 2131296592;
        public static final int TextAppearance_AppCompat_Large_Inverse = 2131296593;
        /**
         * The two Light_SearchResult lines (2131296594, 2131296595) are 9 below the plain
         * SearchResult lines (2131296603, 2131296604). The Light_Widget_PopupMenu, Medium, Menu
         * and Notification_Line2 values fill 2131296596 to 2131296602 between them.
         */
        public static final int TextAppearance_AppCompat_Light_SearchResult_Subtitle = 2131296594;
        public static final int TextAppearance_AppCompat_Light_SearchResult_Title = 2131296595;
        public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 2131296596;
        public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 2131296597;
        public static final int TextAppearance_AppCompat_Medium = 2131296598;
        public static final int TextAppearance_AppCompat_Medium_Inverse = 2131296599;
        public static final int TextAppearance_AppCompat_Menu = 2131296600;
        /**
         * The Notification names fall into three separate value groups. 2131296300 to 2131296301
         * covers this line and line 241. 2131296414 to 2131296419 covers lines 234, 235 and 238 to
         * 240, plus line 242. 2131296601 to 2131296602 covers lines 236 and 237. Lines 243 onward
         * then continue the run from 2131296603.
         */
        public static final int TextAppearance_AppCompat_Notification = 2131296300;
        public static final int TextAppearance_AppCompat_Notification_Info = 2131296414;
        public static final int TextAppearance_AppCompat_Notification_Info_Media = 2131296415;
        public static final int TextAppearance_AppCompat_Notification_Line2 = 2131296601;
        public static final int TextAppearance_AppCompat_Notification_Line2_Media = 2131296602;
        public static final int TextAppearance_AppCompat_Notification_Media = 2131296416;
        public static final int TextAppearance_AppCompat_Notification_Time = 2131296417;
        public static final int TextAppearance_AppCompat_Notification_Time_Media = 2131296418;
        public static final int TextAppearance_AppCompat_Notification_Title = 2131296301;
        public static final int TextAppearance_AppCompat_Notification_Title_Media = 2131296419;
        /**
         * SearchResult_Subtitle resumes the run at 2131296603, one above Notification_Line2_Media
         * (2131296602). Counting the two Line2 entries, 2131296581 to 2131296633 is unbroken: 53
         * values, ending with TextAppearance_CastMiniController_Title.
         */
        public static final int TextAppearance_AppCompat_SearchResult_Subtitle = 2131296603;
        public static final int TextAppearance_AppCompat_SearchResult_Title = 2131296604;
        public static final int TextAppearance_AppCompat_Small = 2131296605;
        public static final int TextAppearance_AppCompat_Small_Inverse = 2131296606;
        public static final int TextAppearance_AppCompat_Subhead = 2131296607;
        public static final int TextAppearance_AppCompat_Subhead_Inverse = 2131296608;
        public static final int TextAppearance_AppCompat_Title = 2131296609;
        public static final int TextAppearance_AppCompat_Title_Inverse = 2131296610;
        public static final int TextAppearance_AppCompat_Widget_ActionBar_Menu = 2131296611;
        public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 2131296612;
        public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 2131296613;
        public static final int TextAppearance_AppCompat_Widget_ActionBar_Title = 2131296614;
        public static final int TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 2131296615;
        public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 2131296616;
        public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse = 2131296617;
        public static final int TextAppearance_AppCompat_Widget_ActionMode_Title = 2131296618;
        public static final int TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse = 2131296619;
        public static final int TextAppearance_AppCompat_Widget_Button = 2131296620;
        public static final int TextAppearance_AppCompat_Widget_Button_Borderless_Colored = 2131296621;
        public static final int TextAppearance_AppCompat_Widget_Button_Colored = 2131296622;
        public static final int TextAppearance_AppCompat_Widget_Button_Inverse = 2131296623;
        public static final int TextAppearance_AppCompat_Widget_DropDownItem = 2131296624;
        public static final int TextAppearance_AppCompat_Widget_PopupMenu_Header = 2131296625;
        public static final int TextAppearance_AppCompat_Widget_PopupMenu_Large = 2131296626;
        public static final int TextAppearance_AppCompat_Widget_PopupMenu_Small = 2131296627;
        public static final int TextAppearance_AppCompat_Widget_Switch = 2131296628;
        public static final int TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 2131296629;
        /**
         * The four Cast text entries end that run at 2131296633. 2131296634 to 2131296640 are not
         * named here. The next run starts at 2131296641 with the TextAppearance_Widget_ lines
         * declared after the StatusBar entries.
         */
        public static final int TextAppearance_CastIntroOverlay_Button = 2131296630;
        public static final int TextAppearance_CastIntroOverlay_Title = 2131296631;
        public static final int TextAppearance_CastMiniController_Subtitle = 2131296632;
        public static final int TextAppearance_CastMiniController_Title = 2131296633;
        /**
         * The StatusBar_EventContent entries take 2131296302 to 2131296306 in declaration order.
         * That is right after TextAppearance_AppCompat_Notification_Title (2131296301)
         * numerically, though far from it in the listing.
         */
        public static final int TextAppearance_StatusBar_EventContent = 2131296302;
        public static final int TextAppearance_StatusBar_EventContent_Info = 2131296303;
        public static final int TextAppearance_StatusBar_EventContent_Line2 = 2131296304;
        public static final int TextAppearance_StatusBar_EventContent_Time = 2131296305;
        public static final int TextAppearance_StatusBar_EventContent_Title = 2131296306;
        /**
         * The three TextAppearance_Widget_ entries (2131296641 to 2131296643) start a run that
         * carries straight on through Theme_AppCompat (2131296644) to Theme_AppInvite_Preview
         * (2131296658). The run leaves out the DayNight themes and skips the ThemeOverlay_ lines
         * declared between.
         */
        public static final int TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 2131296641;
        public static final int TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 2131296642;
        public static final int TextAppearance_Widget_AppCompat_Toolbar_Title = 2131296643;
        /**
         * ThemeOverlay_AppCompat is declared ahead of Theme_AppCompat because 'O' (79) sorts
         * before '_' (95). Yet its value, 2131296670, is 26 above Theme_AppCompat (2131296644).
         * The seven ThemeOverlay_ names take 2131296670 to 2131296676 in declaration order,
         * directly after the MediaRouter themes (2131296665 to 2131296669).
         */
        public static final int ThemeOverlay_AppCompat = 2131296670;
        public static final int ThemeOverlay_AppCompat_ActionBar = 2131296671;
        public static final int ThemeOverlay_AppCompat_Dark = 2131296672;
        public static final int ThemeOverlay_AppCompat_Dark_ActionBar = 2131296673;
        public static final int ThemeOverlay_AppCompat_Dialog = 2131296674;
        public static final int ThemeOverlay_AppCompat_Dialog_Alert = 2131296675;
        public static final int ThemeOverlay_AppCompat_Light = 2131296676;
        public static final int Theme_AppCompat = 2131296644;
        public static final int Theme_AppCompat_CompactMenu = 2131296645;
        /**
         * The DayNight themes use 2131296261 to 2131296267, far below Theme_AppCompat
         * (2131296644). Within the group, Dialog_Alert (2131296264) and Dialog_MinWidth
         * (2131296265) come before DialogWhenLarge (2131296266) numerically, the reverse of the
         * declared order.
         */
        public static final int Theme_AppCompat_DayNight = 2131296261;
        public static final int Theme_AppCompat_DayNight_DarkActionBar = 2131296262;
        public static final int Theme_AppCompat_DayNight_Dialog = 2131296263;
        public static final int Theme_AppCompat_DayNight_DialogWhenLarge = 2131296266;
        public static final int Theme_AppCompat_DayNight_Dialog_Alert = 2131296264;
        public static final int Theme_AppCompat_DayNight_Dialog_MinWidth = 2131296265;
        public static final int Theme_AppCompat_DayNight_NoActionBar = 2131296267;
        /**
         * Among the plain dialog themes, DialogWhenLarge (2131296649) is declared before
         * Dialog_Alert (2131296647) and Dialog_MinWidth (2131296648), yet numbered after them. The
         * Light set repeats this, with 2131296655 against 2131296653 and 2131296654.
         */
        public static final int Theme_AppCompat_Dialog = 2131296646;
        public static final int Theme_AppCompat_DialogWhenLarge = 2131296649;
        public static final int Theme_AppCompat_Dialog_Alert = 2131296647;
        public static final int Theme_AppCompat_Dialog_MinWidth = 2131296648;
        /**
         * Theme_AppCompat_Light through Theme_AppCompat_NoActionBar take 2131296650 to 2131296657.
         * Light_NoActionBar (2131296656) is one below the plain NoActionBar (2131296657), because
         * NoActionBar is declared last.
         */
        public static final int Theme_AppCompat_Light = 2131296650;
        public static final int Theme_AppCompat_Light_DarkActionBar = 2131296651;
        public static final int Theme_AppCompat_Light_Dialog = 2131296652;
        public static final int Theme_AppCompat_Light_DialogWhenLarge = 2131296655;
        public static final int Theme_AppCompat_Light_Dialog_Alert = 2131296653;
        public static final int Theme_AppCompat_Light_Dialog_MinWidth = 2131296654;
        public static final int Theme_AppCompat_Light_NoActionBar = 2131296656;
        public static final int Theme_AppCompat_NoActionBar = 2131296657;
        /**
         * Theme_AppInvite_Preview (2131296658) and Theme_AppInvite_Preview_Base (2131296292) are
         * 366 apart. A shared name prefix says nothing about how close the values are.
         */
        public static final int Theme_AppInvite_Preview = 2131296658;
        public static final int Theme_AppInvite_Preview_Base = 2131296292;
        /**
         * Theme_IAPTheme is 2131296665, after a gap: 2131296659 to 2131296664 are not named here.
         * From here, the MediaRouter themes and the ThemeOverlay_ names fill 2131296665 to
         * 2131296676 without a gap.
         */
        public static final int Theme_IAPTheme = 2131296665;
        public static final int Theme_MediaRouter = 2131296666;
        public static final int Theme_MediaRouter_Light = 2131296667;
        /**
         * LightControlPanel is declared before Light_DarkControlPanel because 'C' sorts before
         * '_'. Its value, 2131296669, is still one higher than 2131296668 on the next line.
         */
        public static final int Theme_MediaRouter_LightControlPanel = 2131296669;
        public static final int Theme_MediaRouter_Light_DarkControlPanel = 2131296668;
        /**
         * The four WalletFragment entries run from 2131296678 to 2131296681 in declaration order.
         * 2131296677 is not used by any name here.
         */
        public static final int WalletFragmentDefaultButtonTextAppearance = 2131296678;
        public static final int WalletFragmentDefaultDetailsHeaderTextAppearance = 2131296679;
        public static final int WalletFragmentDefaultDetailsTextAppearance = 2131296680;
        public static final int WalletFragmentDefaultStyle = 2131296681;
        /**
         * Widget_AppCompat_ActionBar through Widget_AppCompat_Toolbar_Button_Navigation (lines 321
         * to 394) start at 2131296682 and rise with the lines. The exception is lines 374 and 375,
         * which use 2131296422 and 2131296423.
         */
        public static final int Widget_AppCompat_ActionBar = 2131296682;
        /**
         * _Solid is 2131296683, one above ActionBar. Counting lines from ActionBar gives the value
         * up to the Button_ lines. Widget_AppCompat_Button, eleven lines below ActionBar, is
         * 2131296682 + 11 = 2131296693, but the next line, ButtonBar, is not 2131296694.
         */
        public static final int Widget_AppCompat_ActionBar_Solid = 2131296683;
        public static final int Widget_AppCompat_ActionBar_TabBar = 2131296684;
        public static final int Widget_AppCompat_ActionBar_TabText = 2131296685;
        public static final int Widget_AppCompat_ActionBar_TabView = 2131296686;
        public static final int Widget_AppCompat_ActionButton = 2131296687;
        public static final int Widget_AppCompat_ActionButton_CloseMode = 2131296688;
        public static final int Widget_AppCompat_ActionButton_Overflow = 2131296689;
        public static final int Widget_AppCompat_ActionMode = 2131296690;
        public static final int Widget_AppCompat_ActivityChooserView = 2131296691;
        public static final int Widget_AppCompat_AutoCompleteTextView = 2131296692;
        public static final int Widget_AppCompat_Button = 2131296693;
        /**
         * ButtonBar (2131296699) is declared before the Button_ entries but is numerically above
         * all of them (2131296694 to 2131296698). Here values put '_' before letters, while the
         * listing puts letters before '_'.
         */
        public static final int Widget_AppCompat_ButtonBar = 2131296699;
        /**
         * ButtonBar_AlertDialog (2131296700) is one above ButtonBar, and
         * Button_ButtonBar_AlertDialog (2131296696) is four below it. The Base_ pair keeps the
         * same relative order: 2131296518 above 2131296517.
         */
        public static final int Widget_AppCompat_ButtonBar_AlertDialog = 2131296700;
        public static final int Widget_AppCompat_Button_Borderless = 2131296694;
        public static final int Widget_AppCompat_Button_Borderless_Colored = 2131296695;
        public static final int Widget_AppCompat_Button_ButtonBar_AlertDialog = 2131296696;
        public static final int Widget_AppCompat_Button_Colored = 2131296697;
        public static final int Widget_AppCompat_Button_Small = 2131296698;
        /**
         * The three CompoundButton entries (2131296701 to 2131296703) pick up right after
         * ButtonBar_AlertDialog. From here the values again follow the lines.
         */
        public static final int Widget_AppCompat_CompoundButton_CheckBox = 2131296701;
        public static final int Widget_AppCompat_CompoundButton_RadioButton = 2131296702;
        public static final int Widget_AppCompat_CompoundButton_Switch = 2131296703;
        public static final int Widget_AppCompat_DrawerArrowToggle = 2131296704;
        public static final int Widget_AppCompat_DropDownItem_Spinner = 2131296705;
        public static final int Widget_AppCompat_EditText = 2131296706;
        public static final int Widget_AppCompat_ImageButton = 2131296707;
        /**
         * The 22 Widget_AppCompat_Light_ lines take 2131296708 to 2131296729 in declaration order.
         * Where a base name exists, its _Inverse variant is one above it: Light_ActionBar_TabText
         * is 2131296713 and its _Inverse is 2131296714.
         */
        public static final int Widget_AppCompat_Light_ActionBar = 2131296708;
        public static final int Widget_AppCompat_Light_ActionBar_Solid = 2131296709;
        public static final int Widget_AppCompat_Light_ActionBar_Solid_Inverse = 2131296710;
        public static final int Widget_AppCompat_Light_ActionBar_TabBar = 2131296711;
        public static final int Widget_AppCompat_Light_ActionBar_TabBar_Inverse = 2131296712;
        public static final int Widget_AppCompat_Light_ActionBar_TabText = 2131296713;
        public static final int Widget_AppCompat_Light_ActionBar_TabText_Inverse = 2131296714;
        public static final int Widget_AppCompat_Light_ActionBar_TabView = 2131296715;
        public static final int Widget_AppCompat_Light_ActionBar_TabView_Inverse = 2131296716;
        public static final int Widget_AppCompat_Light_ActionButton = 2131296717;
        public static final int Widget_AppCompat_Light_ActionButton_CloseMode = 2131296718;
        public static final int Widget_AppCompat_Light_ActionButton_Overflow = 2131296719;
        public static final int Widget_AppCompat_Light_ActionMode_Inverse = 2131296720;
        public static final int Widget_AppCompat_Light_ActivityChooserView = 2131296721;
        public static final int Widget_AppCompat_Light_AutoCompleteTextView = 2131296722;
        public static final int Widget_AppCompat_Light_DropDownItem_Spinner = 2131296723;
        public static final int Widget_AppCompat_Light_ListPopupWindow = 2131296724;
        public static final int Widget_AppCompat_Light_ListView_DropDown = 2131296725;
        public static final int Widget_AppCompat_Light_PopupMenu = 2131296726;
        public static final int Widget_AppCompat_Light_PopupMenu_Overflow = 2131296727;
        public static final int Widget_AppCompat_Light_SearchView = 2131296728;
        public static final int Widget_AppCompat_Light_Spinner_DropDown_ActionBar = 2131296729;
        /**
         * ListMenuView (2131296730) follows the last Light_ line directly, and the ListPopupWindow
         * and ListView lines continue to 2131296734.
         */
        public static final int Widget_AppCompat_ListMenuView = 2131296730;
        public static final int Widget_AppCompat_ListPopupWindow = 2131296731;
        public static final int Widget_AppCompat_ListView = 2131296732;
        public static final int Widget_AppCompat_ListView_DropDown = 2131296733;
        public static final int Widget_AppCompat_ListView_Menu = 2131296734;
        /**
         * These two Notification entries are 2131296422 and 2131296423. 2131296420, 2131296421 and
         * 2131296424 are not named here. The pair is an island between the Notification text
         * styles ending at 2131296419 and Base_V22_Theme_AppCompat at 2131296425.
         */
        public static final int Widget_AppCompat_NotificationActionContainer = 2131296422;
        public static final int Widget_AppCompat_NotificationActionText = 2131296423;
        /**
         * PopupMenu picks up at 2131296735, one above ListView_Menu (2131296734). With the two
         * Notification lines left out, the run is unbroken.
         */
        public static final int Widget_AppCompat_PopupMenu = 2131296735;
        public static final int Widget_AppCompat_PopupMenu_Overflow = 2131296736;
        public static final int Widget_AppCompat_PopupWindow = 2131296737;
        public static final int Widget_AppCompat_ProgressBar = 2131296738;
        public static final int Widget_AppCompat_ProgressBar_Horizontal = 2131296739;
        public static final int Widget_AppCompat_RatingBar = 2131296740;
        public static final int Widget_AppCompat_RatingBar_Indicator = 2131296741;
        public static final int Widget_AppCompat_RatingBar_Small = 2131296742;
        public static final int Widget_AppCompat_SearchView = 2131296743;
        public static final int Widget_AppCompat_SearchView_ActionBar = 2131296744;
        public static final int Widget_AppCompat_SeekBar = 2131296745;
        public static final int Widget_AppCompat_SeekBar_Discrete = 2131296746;
        /**
         * The four Spinner lines are 2131296747 to 2131296750. Widget_AppCompat_Spinner_Underlined
         * (2131296750) and Base_Widget_AppCompat_Spinner_Underlined (2131296260) are 490 apart.
         */
        public static final int Widget_AppCompat_Spinner = 2131296747;
        public static final int Widget_AppCompat_Spinner_DropDown = 2131296748;
        public static final int Widget_AppCompat_Spinner_DropDown_ActionBar = 2131296749;
        public static final int Widget_AppCompat_Spinner_Underlined = 2131296750;
        public static final int Widget_AppCompat_TextView_SpinnerItem = 2131296751;
        /**
         * Toolbar (2131296752) and its Button_Navigation line (2131296753) close the Widget run.
         * 2131296754 to 2131296762 are not named here, so the MediaRouter widgets start ten values
         * higher.
         */
        public static final int Widget_AppCompat_Toolbar = 2131296752;
        public static final int Widget_AppCompat_Toolbar_Button_Navigation = 2131296753;
        /**
         * The MediaRouter widget entries run without gaps from 2131296763 to 2131296781, one per
         * line, through line 413.
         */
        public static final int Widget_MediaRouter_ChooserText = 2131296763;
        public static final int Widget_MediaRouter_ChooserText_Primary = 2131296764;
        public static final int Widget_MediaRouter_ChooserText_Primary_Dark = 2131296765;
        public static final int Widget_MediaRouter_ChooserText_Primary_Light = 2131296766;
        public static final int Widget_MediaRouter_ChooserText_Secondary = 2131296767;
        public static final int Widget_MediaRouter_ChooserText_Secondary_Dark = 2131296768;
        public static final int Widget_MediaRouter_ChooserText_Secondary_Light = 2131296769;
        /**
         * ControllerText starts the second MediaRouter text group at 2131296770, right after the
         * seven ChooserText lines (2131296763 to 2131296769). Each group lists its plain name,
         * then Primary, Secondary and, for the controller, Title. Each of these is followed by
         * _Dark and _Light, one and two above it.
         */
        public static final int Widget_MediaRouter_ControllerText = 2131296770;
        public static final int Widget_MediaRouter_ControllerText_Primary = 2131296771;
        public static final int Widget_MediaRouter_ControllerText_Primary_Dark = 2131296772;
        public static final int Widget_MediaRouter_ControllerText_Primary_Light = 2131296773;
        public static final int Widget_MediaRouter_ControllerText_Secondary = 2131296774;
        public static final int Widget_MediaRouter_ControllerText_Secondary_Dark = 2131296775;
        public static final int Widget_MediaRouter_ControllerText_Secondary_Light = 2131296776;
        public static final int Widget_MediaRouter_ControllerText_Title = 2131296777;
        public static final int Widget_MediaRouter_ControllerText_Title_Dark = 2131296778;
        public static final int Widget_MediaRouter_ControllerText_Title_Light = 2131296779;
        /**
         * Light_MediaRouteButton (2131296780) is declared and numbered before MediaRouteButton
         * (2131296781), since 'L' sorts before 'M'. 2131296782 is not named here.
         */
        public static final int Widget_MediaRouter_Light_MediaRouteButton = 2131296780;
        public static final int Widget_MediaRouter_MediaRouteButton = 2131296781;
        /**
         * The lowercase-initial names start here, after every name beginning with an uppercase
         * letter, because 'W' (87) sorts before 'b' (98). From line 414 on, values rise with the
         * lines.
         */
        public static final int bar_graph_content_style = 2131296783;
        /**
         * The three bar_graph lines take 2131296783 to 2131296785. 2131296786 is not named here,
         * and card picks up at 2131296787.
         */
        public static final int bar_graph_content_style_two = 2131296784;
        public static final int bar_graph_title_style = 2131296785;
        /**
         * Lines 417 to 478 form one unbroken run: each line is exactly one more than the line
         * above. For example, card_size24 at line 454 is 2131296787 + (454 − 417) = 2131296824.
         * The run stops after line 478 (2131296848). Line 479 skips to 2131296851, so the
         * line-distance arithmetic does not carry past it.
         */
        public static final int card = 2131296787;
        public static final int card_size12 = 2131296788;
        public static final int card_size12_darkGrey = 2131296789;
        public static final int card_size12_darkGrey_bold = 2131296790;
        public static final int card_size13 = 2131296791;
        public static final int card_size13_darkGrey = 2131296792;
        public static final int card_size13_lightGrey = 2131296793;
        public static final int card_size13_text = 2131296794;
        public static final int card_size13_white = 2131296795;
        /**
         * These values lie between 2^30 and 2^31, where a float keeps only multiples of 128.
         * card_size14 (2131296796) and card_size14_black (2131296797) both become 2131296768 as a
         * float, so storing style values in float fields merges distinct styles.
         */
        public static final int card_size14 = 2131296796;
        public static final int card_size14_black = 2131296797;
        public static final int card_size14_darkGrey = 2131296798;
        public static final int card_size14_lightGrey = 2131296799;
        public static final int card_size14_lightblue = 2131296800;
        public static final int card_size14_link = 2131296801;
        public static final int card_size14_orange = 2131296802;
        public static final int card_size14_text = 2131296803;
        public static final int card_size14_white = 2131296804;
        public static final int card_size15 = 2131296805;
        public static final int card_size15_black = 2131296806;
        public static final int card_size15_darkGrey = 2131296807;
        public static final int card_size15_lightGrey = 2131296808;
        /**
         * The size groups hold different numbers of names: size12 has 3, size13 5, size14 9,
         * size15 4, size16 7, size18 8, size24 6, size36 6 and size46 4. So the step between plain
         * sizes varies. For example, card_size16 − card_size15 = 2131296809 − 2131296805 = 4.
         */
        public static final int card_size16 = 2131296809;
        public static final int card_size16_black = 2131296810;
        public static final int card_size16_darkGrey = 2131296811;
        public static final int card_size16_darkGrey_bold = 2131296812;
        public static final int card_size16_link = 2131296813;
        public static final int card_size16_subheader = 2131296814;
        public static final int card_size16_text = 2131296815;
        public static final int card_size18 = 2131296816;
        public static final int card_size18_black = 2131296817;
        public static final int card_size18_blueOnPrimary = 2131296818;
        public static final int card_size18_darkGrey = 2131296819;
        public static final int card_size18_darkGrey_bold = 2131296820;
        public static final int card_size18_link = 2131296821;
        public static final int card_size18_orange = 2131296822;
        public static final int card_size18_white = 2131296823;
        public static final int card_size24 = 2131296824;
        public static final int card_size24_black = 2131296825;
        public static final int card_size24_darkGrey = 2131296826;
        public static final int card_size24_darkGrey_bold = 2131296827;
        public static final int card_size24_header = 2131296828;
        public static final int card_size24_link = 2131296829;
        public static final int card_size36 = 2131296830;
        public static final int card_size36_black = 2131296831;
        public static final int card_size36_light = 2131296832;
        public static final int card_size36_light_yellow = 2131296833;
        public static final int card_size36_white = 2131296834;
        public static final int card_size36_yellow = 2131296835;
        public static final int card_size46 = 2131296836;
        public static final int card_size46_black = 2131296837;
        public static final int card_size46_yellow = 2131296838;
        public static final int card_size46_yellow_light = 2131296839;
        /**
         * challenge_card_points_style (2131296840) follows card_size46_yellow_light (2131296839)
         * in both listing and value. The six com_facebook_ lines continue to 2131296846.
         */
        public static final int challenge_card_points_style = 2131296840;
        public static final int com_facebook_button = 2131296841;
        public static final int com_facebook_button_like = 2131296842;
        public static final int com_facebook_button_send = 2131296843;
        public static final int com_facebook_button_share = 2131296844;
        public static final int com_facebook_loginview_default_style = 2131296845;
        public static final int com_facebook_loginview_silver_style = 2131296846;
        /**
         * The two context_text lines (2131296847, 2131296848) close the run begun by card.
         * 2131296849 and 2131296850 are not named here.
         */
        public static final int context_text_content_style = 2131296847;
        public static final int context_text_title_style = 2131296848;
        public static final int horizontal_rule = 2131296851;
        /**
         * lens_text_content_style and navigation_text_style continue from horizontal_rule at
         * 2131296852 and 2131296853. They are the last values before the gap that ends at
         * tooltip_bubble_text.
         */
        public static final int lens_text_content_style = 2131296852;
        public static final int navigation_text_style = 2131296853;
        /**
         * This value is 47 higher than the previous line: 2131296854 to 2131296900 are not used by
         * any name here.
         */
        public static final int tooltip_bubble_text = 2131296901;
        /**
         * trigger_text_style, at 2131296902, is the highest StyleIds value and so the top of the
         * band. A containment test for this class is 2131296256 <= v && v <= 2131296902. It also
         * accepts unnamed values inside the band, such as 2131296257.
         */
        public static final int trigger_text_style = 2131296902;
    }

    /**
     * Layout constants, all within 2130903040 to 2130903244. This is the only nested class whose
     * values strictly rise with the declaration order. Because of that, a binary search over the
     * values in listed order works for this class only.
     */
    public static final class LayoutIds {
        /**
         * Lines 487 to 513 run without gaps from 2130903040 to 2130903066. The next line then
         * skips 40 values, 2130903067 to 2130903106.
         */
        public static final int abc_action_bar_title_item = 2130903040;
        /**
         * Since values here rise with the lines, the offset from the band start gives a name's
         * rank in this first run. abc_select_dialog_material is 2130903066 − 2130903040 = 26, so
         * it is the 27th name. That arithmetic holds only inside one gap-free run.
         */
        public static final int abc_action_bar_up_container = 2130903041;
        public static final int abc_action_bar_view_list_nav_layout = 2130903042;
        public static final int abc_action_menu_item_layout = 2130903043;
        public static final int abc_action_menu_layout = 2130903044;
        public static final int abc_action_mode_bar = 2130903045;
        public static final int abc_action_mode_close_item_material = 2130903046;
        public static final int abc_activity_chooser_view = 2130903047;
        public static final int abc_activity_chooser_view_list_item = 2130903048;
        public static final int abc_alert_dialog_button_bar_material = 2130903049;
        public static final int abc_alert_dialog_material = 2130903050;
        public static final int abc_alert_dialog_title_material = 2130903051;
        public static final int abc_dialog_title_material = 2130903052;
        public static final int abc_expanded_menu_layout = 2130903053;
        public static final int abc_list_menu_item_checkbox = 2130903054;
        public static final int abc_list_menu_item_icon = 2130903055;
        public static final int abc_list_menu_item_layout = 2130903056;
        public static final int abc_list_menu_item_radio = 2130903057;
        public static final int abc_popup_menu_header_item_layout = 2130903058;
        public static final int abc_popup_menu_item_layout = 2130903059;
        public static final int abc_screen_content_include = 2130903060;
        public static final int abc_screen_simple = 2130903061;
        public static final int abc_screen_simple_overlay_action_mode = 2130903062;
        public static final int abc_screen_toolbar = 2130903063;
        public static final int abc_search_dropdown_item_icons_2line = 2130903064;
        public static final int abc_search_view = 2130903065;
        public static final int abc_select_dialog_material = 2130903066;
        /**
         * alertcard_one, three and two get 2130903107, 2130903108 and 2130903109. "three" comes
         * before "two" by spelling, so the number word in a name tells nothing about value order.
         */
        public static final int card_layout_alertcard_one = 2130903107;
        public static final int card_layout_alertcard_three = 2130903108;
        public static final int card_layout_alertcard_two = 2130903109;
        public static final int card_layout_bar_graph_card = 2130903110;
        public static final int card_layout_chart_web_card = 2130903111;
        public static final int card_layout_discount_card = 2130903112;
        public static final int card_layout_line_graph_card = 2130903113;
        public static final int card_layout_map_card = 2130903114;
        public static final int card_layout_pie_chart_web_card = 2130903115;
        public static final int card_layout_points_common = 2130903116;
        public static final int card_layout_promotion = 2130903117;
        public static final int card_layout_record_pattern = 2130903118;
        /**
         * The reportcard names are spelled four, one, three, two and numbered 2130903119 to
         * 2130903122 in that order, so reportcard_two is the highest of the four. The transparent
         * trio repeats this, with one, three, two at 2130903128 to 2130903130.
         */
        public static final int card_layout_reportcard_four = 2130903119;
        public static final int card_layout_reportcard_one = 2130903120;
        public static final int card_layout_reportcard_three = 2130903121;
        public static final int card_layout_reportcard_two = 2130903122;
        public static final int card_layout_reward_widget = 2130903123;
        public static final int card_layout_rewards_cash = 2130903124;
        public static final int card_layout_sticky_card = 2130903125;
        public static final int card_layout_sweep_stakes = 2130903126;
        public static final int card_layout_teaser_pattern = 2130903127;
        public static final int card_layout_transparent_one = 2130903128;
        public static final int card_layout_transparent_three = 2130903129;
        public static final int card_layout_transparent_two = 2130903130;
        public static final int card_layout_trigger = 2130903131;
        public static final int card_layout_webcard = 2130903132;
        /**
         * Lines 514 to 548 form one unbroken run from 2130903107 to 2130903141.
         */
        public static final int cast_expanded_controller_activity = 2130903133;
        /**
         * The cast_ layouts (2130903133 to 2130903138) and the three com_facebook_ layouts
         * continue straight on from card_layout_webcard (2130903132).
         */
        public static final int cast_help_text = 2130903134;
        public static final int cast_intro_overlay = 2130903135;
        public static final int cast_mini_controller = 2130903136;
        public static final int cast_tracks_chooser_dialog_layout = 2130903137;
        public static final int cast_tracks_chooser_dialog_row_layout = 2130903138;
        public static final int com_facebook_activity_layout = 2130903139;
        public static final int com_facebook_login_fragment = 2130903140;
        public static final int com_facebook_tooltip_bubble = 2130903141;
        /**
         * This value is 60 above the previous line: 2130903142 to 2130903200 are not used by any
         * name here. Line 550 then skips two more values.
         */
        public static final int layout_cardframework = 2130903201;
        /**
         * The six messenger_button_send_ layouts take 2130903204 to 2130903209. Each white variant
         * is exactly 3 above the blue one with the same suffix: white_round 2130903208 −
         * blue_round 2130903205 = 3.
         */
        public static final int messenger_button_send_blue_large = 2130903204;
        public static final int messenger_button_send_blue_round = 2130903205;
        public static final int messenger_button_send_blue_small = 2130903206;
        public static final int messenger_button_send_white_large = 2130903207;
        public static final int messenger_button_send_white_round = 2130903208;
        public static final int messenger_button_send_white_small = 2130903209;
        /**
         * The mr_ layouts take 2130903210 to 2130903215 in declaration order, continuing the
         * messenger run. 2130903216 and 2130903217 are not named here.
         */
        public static final int mr_chooser_dialog = 2130903210;
        public static final int mr_chooser_list_item = 2130903211;
        public static final int mr_controller_material_dialog_b = 2130903212;
        public static final int mr_controller_volume_item = 2130903213;
        public static final int mr_playback_control = 2130903214;
        public static final int mr_volume_control = 2130903215;
        /**
         * Lines 562 to 580 run without gaps from 2130903218 to 2130903236. Each of the gaps before
         * line 562, before 581 and before 584 is two values wide.
         */
        public static final int notification_action = 2130903218;
        public static final int notification_action_tombstone = 2130903219;
        public static final int notification_media_action = 2130903220;
        public static final int notification_media_cancel_action = 2130903221;
        public static final int notification_template_big_media = 2130903222;
        public static final int notification_template_big_media_custom = 2130903223;
        public static final int notification_template_big_media_narrow = 2130903224;
        public static final int notification_template_big_media_narrow_custom = 2130903225;
        public static final int notification_template_custom_big = 2130903226;
        public static final int notification_template_icon_group = 2130903227;
        public static final int notification_template_lines_media = 2130903228;
        public static final int notification_template_media = 2130903229;
        public static final int notification_template_media_custom = 2130903230;
        public static final int notification_template_part_chronometer = 2130903231;
        public static final int notification_template_part_time = 2130903232;
        /**
         * The four place_autocomplete_ layouts (2130903233 to 2130903236) extend the notification
         * run without a break.
         */
        public static final int place_autocomplete_fragment = 2130903233;
        public static final int place_autocomplete_item_powered_by_google = 2130903234;
        public static final int place_autocomplete_item_prediction = 2130903235;
        public static final int place_autocomplete_progress = 2130903236;
        /**
         * The select_dialog_ layouts (2130903239 to 2130903241) follow a two-value gap: 2130903237
         * and 2130903238.
         */
        public static final int select_dialog_item_material = 2130903239;
        public static final int select_dialog_multichoice_material = 2130903240;
        public static final int select_dialog_singlechoice_material = 2130903241;
        /**
         * At 2130903244 this is the top of the band, with 2130903242 and 2130903243 unnamed. The
         * band spans 205 values, 2130903040 to 2130903244. Of these, 98 are named and 107 are not,
         * in gaps of 40, 59 and four gaps of 2.
         */
        public static final int support_simple_spinner_dropdown_item = 2130903244;
    }

    /**
     * View constants, all within 2131623936 to 2131624816. This is the highest band of the five
     * and the widest, at 880. Values do not follow declaration order. The very first line,
     * action0, is 2131624792, close to the top of the band, while the lowest value is
     * action_bar_activity_content at line 590.
     */
    public static final class ViewIds {
        public static final int action0 = 2131624792;
        /**
         * action_bar (2131624130) lies in a block where every value is named: 2131624058 to
         * 2131624144, 87 values. Inside it the action-bar names are interleaved with others.
         * action_bar_root is 2131624125, action_mode_bar_stub 2131624126, action_mode_bar
         * 2131624127, decor_content_parent 2131624128, action_bar_container 2131624129, action_bar
         * 2131624130 and action_context_bar 2131624131.
         */
        public static final int action_bar = 2131624130;
        /**
         * action_bar_activity_content, action_bar_spinner and the two action_menu_ lines take the
         * band's first four values, 2131623936 to 2131623939, in declaration order.
         */
        public static final int action_bar_activity_content = 2131623936;
        public static final int action_bar_container = 2131624129;
        public static final int action_bar_root = 2131624125;
        public static final int action_bar_spinner = 2131623937;
        /**
         * action_bar_title (2131624095) is one below action_bar_subtitle (2131624096), though it
         * is declared after it.
         */
        public static final int action_bar_subtitle = 2131624096;
        public static final int action_bar_title = 2131624095;
        /**
         * action_container, action_image and action_text (2131624789 to 2131624791) open the top
         * block of the band, which runs unbroken to 2131624816. After them come action0,
         * cancel_action, status_bar_latest_event_content, media_actions and action_divider. Then
         * come the notification_ column views, right_side, time, chronometer and the rest, up to
         * the place_autocomplete_ views.
         */
        public static final int action_container = 2131624789;
        public static final int action_context_bar = 2131624131;
        public static final int action_divider = 2131624796;
        public static final int action_image = 2131624790;
        public static final int action_menu_divider = 2131623938;
        public static final int action_menu_presenter = 2131623939;
        public static final int action_mode_bar = 2131624127;
        public static final int action_mode_bar_stub = 2131624126;
        /**
         * action_mode_close_button (2131624097) lies in the same gap-free block as
         * action_bar_title and action_bar_subtitle. That block runs on through the dialog panel
         * names (buttonPanel, parentPanel, contentPanel, topPanel) and the search_ views, up to
         * select_dialog_listview at 2131624144.
         */
        public static final int action_mode_close_button = 2131624097;
        public static final int action_text = 2131624791;
        /**
         * Values are not contiguous with their neighbours here either. actions is 2131624804,
         * while action_text just above is 2131624791.
         */
        public static final int actions = 2131624804;
        public static final int activity_chooser_view_content = 2131624098;
        /**
         * The four ad_ views take 2131624485 to 2131624488. After ad_container (2131624485) the
         * values run in reverse of the listing: ad_label 2131624486, ad_in_progress_label
         * 2131624487, ad_image_view 2131624488.
         */
        public static final int ad_container = 2131624485;
        public static final int ad_image_view = 2131624488;
        public static final int ad_in_progress_label = 2131624487;
        public static final int ad_label = 2131624486;
        /**
         * add (2131623981) opens a seven-value block with multiply, screen, the three src_ names
         * and wrap_content, ending at 2131623987. match_parent is not in it: it is 2131624066, 79
         * higher than wrap_content.
         */
        public static final int add = 2131623981;
        /**
         * adjust_height and adjust_width (2131624027, 2131624028) are followed in value by hybrid,
         * satellite and terrain (2131624029 to 2131624031). Then come always, collapseActionView,
         * ifRoom, never and withText (2131624032 to 2131624036). Names that sit together in value
         * can be far apart in the listing.
         */
        public static final int adjust_height = 2131624027;
        public static final int adjust_width = 2131624028;
        /**
         * The five alertCardOne_ views fill 2131624298 to 2131624302 as layout_points,
         * imgView_Points, txtView_Points, txtView_String_Points, then txtView_Moment. They lie in
         * the longest gap-free block of ViewIds, 2131624296 (card_view) to 2131624520
         * (com_facebook_tooltip_bubble_view_bottom_pointer): 225 values holding most card layout
         * views.
         */
        public static final int alertCardOne_imgView_Points = 2131624299;
        public static final int alertCardOne_layout_points = 2131624298;
        public static final int alertCardOne_txtView_Moment = 2131624302;
        public static final int alertCardOne_txtView_Points = 2131624300;
        public static final int alertCardOne_txtView_String_Points = 2131624301;
        public static final int alertTitle = 2131624118;
        public static final int always = 2131624032;
        /**
         * android_pay (2131624083) is nine above android_pay_dark (2131624074). The _dark, _light
         * and _light_with_border variants are consecutive. classic, the google_wallet_ names and
         * the plain grayscale and monochrome take 2131624077 to 2131624082, between the two.
         */
        public static final int android_pay = 2131624083;
        public static final int android_pay_dark = 2131624074;
        public static final int android_pay_light = 2131624075;
        public static final int android_pay_light_with_border = 2131624076;
        /**
         * The list and empty-message views pair up in value. text_list_view is 2131624509 and
         * audio_list_view 2131624510, then text_empty_message 2131624511 and audio_empty_message
         * 2131624512. The text form comes before the audio form each time.
         */
        public static final int audio_empty_message = 2131624512;
        public static final int audio_list_view = 2131624510;
        public static final int auto = 2131624051;
        public static final int automatic = 2131624090;
        /**
         * background_image_view (2131624480) and blurred_background_image_view (2131624481) are
         * adjacent. background_place_holder_image_view is 2131624484, after toolbar (2131624482)
         * and controllers (2131624483).
         */
        public static final int background_image_view = 2131624480;
        public static final int background_place_holder_image_view = 2131624484;
        /**
         * beginning and middle (2131624025, 2131624026) are adjacent, but end is 2131623995, 30
         * lower.
         */
        public static final int beginning = 2131624025;
        public static final int blurred_background_image_view = 2131624481;
        public static final int book_now = 2131624067;
        /**
         * bottom (2131623991), center (2131623992), end (2131623995), left (2131623997), right
         * (2131623998) and top (2131624000) are close in value but not contiguous. 2131623993,
         * 2131623994, 2131623996 and 2131623999 carry no name here.
         */
        public static final int bottom = 2131623991;
        public static final int box_count = 2131624087;
        /**
         * button (2131624088) sits between box_count (2131624087) and inline (2131624089). It is
         * far from the button_0 to button_3 controls near 2131624497.
         */
        public static final int button = 2131624088;
        public static final int buttonPanel = 2131624105;
        /**
         * The buttons are not evenly spaced. button_0 is 2131624497, button_1 is 2131624498,
         * button_play_pause_toggle is 2131624499, button_2 is 2131624500 and button_3 is
         * 2131624501. Stepping from button_0 by +1 three times would reach the toggle, not
         * button_3, so always name each constant.
         */
        public static final int button_0 = 2131624497;
        public static final int button_1 = 2131624498;
        public static final int button_2 = 2131624500;
        public static final int button_3 = 2131624501;
        public static final int button_play_pause_toggle = 2131624499;
        /**
         * buyButton (2131624064), selectionDetails (2131624065) and match_parent (2131624066) are
         * consecutive. buy_now, buy_with and buy_with_google (2131624068 to 2131624070) follow
         * book_now (2131624067).
         */
        public static final int buyButton = 2131624064;
        public static final int buy_now = 2131624068;
        public static final int buy_with = 2131624069;
        public static final int buy_with_google = 2131624070;
        public static final int cancel_action = 2131624793;
        /**
         * The four cardLayoutAlertTwo views take 2131624314 to 2131624317 in the order alertIV,
         * closeIV, bodyTV, momentTV. closeIV is declared third but is second by value.
         */
        public static final int cardLayoutAlertTwo_alertIV = 2131624314;
        public static final int cardLayoutAlertTwo_bodyTV = 2131624316;
        public static final int cardLayoutAlertTwo_closeIV = 2131624315;
        public static final int cardLayoutAlertTwo_momentTV = 2131624317;
        /**
         * cardLayoutLineGraph_graphRL (2131624367) sits between dividerLine (2131624366) and
         * lineGraph (2131624368), not beside the other cardLayout_ views.
         */
        public static final int cardLayoutLineGraph_graphRL = 2131624367;
        /**
         * cardLayoutPromo_titleTv (2131624375) is one below cardLayoutPromo_imageIv (2131624376),
         * the reverse of the listing.
         */
        public static final int cardLayoutPromo_imageIv = 2131624376;
        public static final int cardLayoutPromo_titleTv = 2131624375;
        /**
         * The projected rewards views are label 2131624445, value 2131624446 and moment
         * 2131624447. Value and moment are declared in the opposite order.
         */
        public static final int cardLayoutRewardsCard_projectedLabelTV = 2131624445;
        public static final int cardLayoutRewardsCard_projectedMomentTV = 2131624447;
        public static final int cardLayoutRewardsCard_projectedValueTV = 2131624446;
        /**
         * The cardLayoutRewardsCash_ views fill 2131624434 to 2131624443, except 2131624440, which
         * is layoutAlertPattern_bottomMessageRL. Their order is unrelated to the listing: titleTV
         * 2131624434, promoIV 2131624435, bodyTV 2131624436, balanceValueTV 2131624437, then the
         * balance label and moment, MessageLayout 2131624441 and the two message lines.
         * state_wise_disclaimer is apart, at 2131624448.
         */
        public static final int cardLayoutRewardsCash_MessageLayout = 2131624441;
        public static final int cardLayoutRewardsCash_balanceLabelTV = 2131624438;
        public static final int cardLayoutRewardsCash_balanceMomentTV = 2131624439;
        public static final int cardLayoutRewardsCash_balanceValueTV = 2131624437;
        public static final int cardLayoutRewardsCash_bodyTV = 2131624436;
        public static final int cardLayoutRewardsCash_message = 2131624442;
        public static final int cardLayoutRewardsCash_message_disclaimer = 2131624443;
        public static final int cardLayoutRewardsCash_promoIV = 2131624435;
        public static final int cardLayoutRewardsCash_state_wise_disclaimer = 2131624448;
        public static final int cardLayoutRewardsCash_titleTV = 2131624434;
        /**
         * The transparent-card views are interleaved. TransparentCardOne takes 2131624466 to
         * 2131624468 as image, header, body, the reverse of the listing. Two and Three then
         * alternate across 2131624469 to 2131624474: Two_mainRL, Three_topTV, Two_imageIV,
         * Three_bottomTV, Two_topTV, Two_bottomTV.
         */
        public static final int cardLayoutTransparentCardOne_bodyTV = 2131624468;
        public static final int cardLayoutTransparentCardOne_headerTV = 2131624467;
        public static final int cardLayoutTransparentCardOne_imageIV = 2131624466;
        public static final int cardLayoutTransparentThree_bottomTV = 2131624472;
        public static final int cardLayoutTransparentThree_topTV = 2131624470;
        public static final int cardLayoutTransparentTwo_bottomTV = 2131624474;
        public static final int cardLayoutTransparentTwo_imageIV = 2131624471;
        public static final int cardLayoutTransparentTwo_mainRL = 2131624469;
        public static final int cardLayoutTransparentTwo_topTV = 2131624473;
        /**
         * card_recycler_card (2131624744) and sticky_card_view (2131624745) are adjacent and come
         * shortly before messenger_send_button (2131624748). card_view is far lower, at
         * 2131624296, the first value of the large card block.
         */
        public static final int card_recycler_card = 2131624744;
        public static final int card_view = 2131624296;
        /**
         * Lines 680 to 692 form one unbroken run from 2131623945 to 2131623957, one per line. The
         * next line, center, jumps back to 2131623992.
         */
        public static final int cast_button_type_closed_caption = 2131623945;
        public static final int cast_button_type_custom = 2131623946;
        public static final int cast_button_type_empty = 2131623947;
        public static final int cast_button_type_forward_30_seconds = 2131623948;
        public static final int cast_button_type_mute_toggle = 2131623949;
        public static final int cast_button_type_play_pause_toggle = 2131623950;
        public static final int cast_button_type_rewind_30_seconds = 2131623951;
        public static final int cast_button_type_skip_next = 2131623952;
        public static final int cast_button_type_skip_previous = 2131623953;
        public static final int cast_featurehighlight_help_text_body_view = 2131623954;
        /**
         * header_view (2131623955) is declared after body_view (2131623954) because 'b' sorts
         * before 'h'. The value follows that same order.
         */
        public static final int cast_featurehighlight_help_text_header_view = 2131623955;
        public static final int cast_featurehighlight_view = 2131623956;
        public static final int cast_notification_id = 2131623957;
        public static final int center = 2131623992;
        /**
         * challenge_total_points (2131624412) takes a value inside the layoutGamification_ block,
         * between shareButtonReportCardTwo (2131624411) and left_arrow (2131624413).
         */
        public static final int challenge_total_points = 2131624412;
        public static final int checkbox = 2131624121;
        public static final int chronometer = 2131624801;
        public static final int classic = 2131624077;
        public static final int collapseActionView = 2131624033;
        /**
         * The seven com_facebook_ views fill 2131624514 to 2131624520 and close the large card
         * block. In value order they are fragment_container, login_activity_progress_bar,
         * body_frame, the top pointer (2131624517), button_xout, text_body and the bottom pointer
         * (2131624520).
         */
        public static final int com_facebook_body_frame = 2131624516;
        public static final int com_facebook_button_xout = 2131624518;
        public static final int com_facebook_fragment_container = 2131624514;
        public static final int com_facebook_login_activity_progress_bar = 2131624515;
        public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 2131624520;
        public static final int com_facebook_tooltip_bubble_view_text_body = 2131624519;
        public static final int com_facebook_tooltip_bubble_view_top_pointer = 2131624517;
        public static final int contact = 2131624022;
        /**
         * container_all and container_current (2131624503, 2131624504) follow textTitle
         * (2131624502) and precede icon_view, title_view and subtitle_view (2131624505 to
         * 2131624507).
         */
        public static final int container_all = 2131624503;
        public static final int container_current = 2131624504;
        /**
         * The dialog panel views number buttonPanel 2131624105, spacer 2131624106, parentPanel
         * 2131624107 and contentPanel 2131624108. The scroll and spacer views follow up to
         * 2131624113, then customPanel 2131624114, custom 2131624115 and topPanel 2131624116.
         */
        public static final int contentPanel = 2131624108;
        public static final int controllers = 2131624483;
        public static final int crash_reporting_present = 2131623958;
        public static final int custom = 2131624115;
        public static final int customPanel = 2131624114;
        public static final int daily_deal_layout = 2131624423;
        /**
         * dark (2131624006) and light (2131624007) are adjacent, and holo_dark and holo_light
         * (2131624058, 2131624059) form another adjacent pair. In both pairs the dark name is
         * lower.
         */
        public static final int dark = 2131624006;
        public static final int dashboardHome_layout_static_background = 2131624465;
        public static final int date = 2131624037;
        public static final int decor_content_parent = 2131624128;
        public static final int default_activity_button = 2131624101;
        /**
         * demote_common_words, demote_rfc822_hostnames, index_entity_types, match_global_nicknames
         * and the two omnibox_ lines take 2131624042 to 2131624047. rfc822 and url, declared
         * elsewhere, sit just below them at 2131624040 and 2131624041.
         */
        public static final int demote_common_words = 2131624042;
        public static final int demote_rfc822_hostnames = 2131624043;
        /**
         * disableHome (2131623969), homeAsUp, none, showCustom, showHome, showTitle and useLogo
         * (2131623975) form a gap-free run. home itself is 2131623959, ten below disableHome.
         */
        public static final int disableHome = 2131623969;
        public static final int display_always = 2131624091;
        /**
         * The divider views are spread out: divider_top 2131624309, divider 2131624313,
         * divider_bottom 2131624347, dividerLine 2131624366 and divider1 2131624429. All of them
         * fall inside the large card block.
         */
        public static final int divider = 2131624313;
        public static final int divider1 = 2131624429;
        public static final int dividerLine = 2131624366;
        public static final int divider_bottom = 2131624347;
        public static final int divider_top = 2131624309;
        public static final int donate_with = 2131624071;
        public static final int donate_with_google = 2131624072;
        public static final int dummy_map_image = 2131624385;
        public static final int edit_query = 2131624132;
        public static final int email = 2131624023;
        public static final int end = 2131623995;
        public static final int end_padder = 2131624808;
        /**
         * end_text (2131624493) is one above start_text (2131624492). live_stream_indicator,
         * seek_bar and live_stream_seek_bar (2131624494 to 2131624496) come after it. Before
         * start_text come loading_indicator, status_text and seek_bar_controls (2131624489 to
         * 2131624491).
         */
        public static final int end_text = 2131624493;
        public static final int expand_activities_button = 2131624099;
        public static final int expanded_controller_layout = 2131624479;
        public static final int expanded_menu = 2131624120;
        /**
         * google_wallet_classic, _grayscale and _monochrome (2131624078 to 2131624080) sit right
         * after classic (2131624077). They come right before the plain grayscale and monochrome
         * (2131624081, 2131624082).
         */
        public static final int google_wallet_classic = 2131624078;
        public static final int google_wallet_grayscale = 2131624079;
        public static final int google_wallet_monochrome = 2131624080;
        public static final int grayscale = 2131624081;
        public static final int hardBrakingLayout = 2131624386;
        /**
         * header (2131624348) lies between divider_bottom (2131624347) and layout_webcard_title
         * (2131624349).
         */
        public static final int header = 2131624348;
        public static final int holo_dark = 2131624058;
        public static final int holo_light = 2131624059;
        public static final int home = 2131623959;
        public static final int homeAsUp = 2131623970;
        public static final int html = 2131624038;
        public static final int hybrid = 2131624029;
        public static final int icon = 2131624103;
        /**
         * icon_group (2131624805) is in the top block, between actions (2131624804) and line1
         * (2131624806). icon (2131624103) and icon_view (2131624505) are in other blocks.
         */
        public static final int icon_group = 2131624805;
        public static final int icon_only = 2131624048;
        /**
         * icon_uri (2131624008) starts a run through the intent_ views (2131624009 to 2131624013),
         * large_icon_uri (2131624014), then text1, text2 and thing_proto (2131624015 to
         * 2131624017).
         */
        public static final int icon_uri = 2131624008;
        public static final int icon_view = 2131624505;
        public static final int ifRoom = 2131624034;
        public static final int image = 2131624100;
        public static final int imageLayout = 2131624419;
        /**
         * The three record images are declared one, three, two but numbered 2131624395 (one),
         * 2131624396 (two), 2131624397 (three). The value order matches the number words here even
         * though the name order does not.
         */
        public static final int imgView_record_image_one = 2131624395;
        public static final int imgView_record_image_three = 2131624397;
        public static final int imgView_record_image_two = 2131624396;
        public static final int imgview_map = 2131624373;
        public static final int index_entity_types = 2131624044;
        public static final int info = 2131624253;
        public static final int inline = 2131624089;
        public static final int instant_message = 2131624024;
        public static final int intent_action = 2131624009;
        public static final int intent_activity = 2131624010;
        public static final int intent_data = 2131624011;
        public static final int intent_data_id = 2131624012;
        public static final int intent_extra_data = 2131624013;
        /**
         * item_touch_helper_previous_elevation (2131623960) sits between home (2131623959) and
         * progress_circular (2131623961).
         */
        public static final int item_touch_helper_previous_elevation = 2131623960;
        /**
         * large (2131624093) and small (2131624094) are adjacent. They sit just above
         * never_display (2131624092) and just below action_bar_title (2131624095).
         */
        public static final int large = 2131624093;
        public static final int large_icon_uri = 2131624014;
        /**
         * The layoutAlertPattern_ header, title_icon, title_text, sub_title and moment take
         * 2131624304 to 2131624308, so sub_title sits below moment in value though declared after
         * it. details_section (2131624297), the imgviews (2131624310, 2131624311, 2131624420),
         * label_right (2131624418) and the two RL containers (2131624440, 2131624444) lie
         * elsewhere.
         */
        public static final int layoutAlertPattern_alert_header = 2131624304;
        public static final int layoutAlertPattern_alert_moment = 2131624308;
        public static final int layoutAlertPattern_alert_sub_title = 2131624307;
        public static final int layoutAlertPattern_alert_title_icon = 2131624305;
        public static final int layoutAlertPattern_alert_title_text = 2131624306;
        public static final int layoutAlertPattern_bottomMessageRL = 2131624440;
        public static final int layoutAlertPattern_details_section = 2131624297;
        public static final int layoutAlertPattern_imgview_left = 2131624310;
        public static final int layoutAlertPattern_imgview_right = 2131624311;
        public static final int layoutAlertPattern_imgview_right_overlay = 2131624420;
        public static final int layoutAlertPattern_label_right = 2131624418;
        public static final int layoutAlertPattern_projectedRewardsRL = 2131624444;
        /**
         * The layoutAlertcard_deal_ views run 2131624424 to 2131624431, each _label one below its
         * value: price_label 2131624425 and price 2131624426, point_label 2131624427 and point
         * 2131624428. The you_pay pair (2131624430, 2131624431) is cut off from them by divider1
         * (2131624429).
         */
        public static final int layoutAlertcard_deal_name = 2131624424;
        public static final int layoutAlertcard_deal_point = 2131624428;
        public static final int layoutAlertcard_deal_point_label = 2131624427;
        public static final int layoutAlertcard_deal_price = 2131624426;
        public static final int layoutAlertcard_deal_price_label = 2131624425;
        public static final int layoutAlertcard_deal_you_pay = 2131624431;
        public static final int layoutAlertcard_deal_you_pay_label = 2131624430;
        public static final int layoutAlertcard_default_title = 2131624422;
        public static final int layoutAlertcard_image_base_message = 2131624421;
        public static final int layoutAlertcard_progress_bar = 2131624432;
        public static final int layoutAlertcard_txtView_alert_message = 2131624312;
        /**
         * The layoutBarGraph values are spread over 2131624318 to 2131624346 in an order unrelated
         * to the listing. For example, highRiskTV is 2131624323 and the next line's
         * highRisk_weekdays_one_TV is 2131624326.
         */
        public static final int layoutBarGraph_LowestRiskMilesTV = 2131624342;
        public static final int layoutBarGraph_LowestRiskPercentTV = 2131624343;
        public static final int layoutBarGraph_SubTitleTV = 2131624321;
        public static final int layoutBarGraph_TitleTV = 2131624320;
        public static final int layoutBarGraph_headerLayout = 2131624319;
        public static final int layoutBarGraph_highRiskMilesTV = 2131624325;
        public static final int layoutBarGraph_highRiskPB = 2131624324;
        public static final int layoutBarGraph_highRiskPercentTV = 2131624327;
        public static final int layoutBarGraph_highRiskTV = 2131624323;
        /**
         * highRiskPercentTV (2131624327, line 806) falls between weekdays_one (2131624326) and
         * weekdays_two (2131624328). The two weekday values are not adjacent.
         */
        public static final int layoutBarGraph_highRisk_weekdays_one_TV = 2131624326;
        public static final int layoutBarGraph_highRisk_weekdays_two_TV = 2131624328;
        public static final int layoutBarGraph_lowRiskMilesTV = 2131624340;
        public static final int layoutBarGraph_lowRiskPB = 2131624333;
        public static final int layoutBarGraph_lowRiskPercentTV = 2131624341;
        public static final int layoutBarGraph_lowRiskTV = 2131624332;
        public static final int layoutBarGraph_lowRisk_weekdays_one_TV = 2131624334;
        /**
         * The lowestRisk views (2131624335 to 2131624337) lie between the lowRisk views
         * (2131624332 to 2131624334) and the lowRisk miles and percent views (2131624340 to
         * 2131624341). A single family can straddle another one in value.
         */
        public static final int layoutBarGraph_lowestRiskPB = 2131624336;
        public static final int layoutBarGraph_lowestRiskTV = 2131624335;
        public static final int layoutBarGraph_lowestRisk_weekdays_one_TV = 2131624337;
        /**
         * For the moderate, low and lowest levels, the TV, PB and weekdays_one views take three
         * consecutive values in that order, starting at 2131624329, 2131624332 and 2131624335.
         * Their miles and percent views come later: moderate at 2131624338 and 2131624339, low at
         * 2131624340 and 2131624341, lowest at 2131624342 and 2131624343.
         */
        public static final int layoutBarGraph_moderateRiskMilesTV = 2131624338;
        public static final int layoutBarGraph_moderateRiskPB = 2131624330;
        public static final int layoutBarGraph_moderateRiskPercentTV = 2131624339;
        public static final int layoutBarGraph_moderateRiskTV = 2131624329;
        public static final int layoutBarGraph_moderateRisk_weekdays_one_TV = 2131624331;
        /**
         * parentLayout (2131624318) is the lowest layoutBarGraph_ value, followed by headerLayout,
         * TitleTV, SubTitleTV and topTextLayout (2131624319 to 2131624322). totalMilesTV,
         * web_card_layout_text and layoutBargraph_card_text take the family's last three values,
         * 2131624344 to 2131624346.
         */
        public static final int layoutBarGraph_parentLayout = 2131624318;
        public static final int layoutBarGraph_topTextLayout = 2131624322;
        public static final int layoutBarGraph_totalMilesTV = 2131624344;
        public static final int layoutBarGraph_web_card_layout_text = 2131624345;
        public static final int layoutBargraph_card_text = 2131624346;
        /**
         * layoutDiscountCard (2131624358) and its four children fill 2131624358 to 2131624362 as
         * title, description, value, then discalimer, not in the spelled order.
         */
        public static final int layoutDiscountCard = 2131624358;
        public static final int layoutDiscountCard_discount_description = 2131624360;
        public static final int layoutDiscountCard_discount_discalimer = 2131624362;
        public static final int layoutDiscountCard_discount_title = 2131624359;
        public static final int layoutDiscountCard_discount_value = 2131624361;
        /**
         * The layoutGamification values fill 2131624399 to 2131624417 with no gaps except
         * 2131624405 and 2131624411 to 2131624414. Those four values belong to shareButton,
         * shareButtonReportCardTwo, challenge_total_points and the two arrows, declared elsewhere.
         */
        public static final int layoutGamification_challenge_image = 2131624400;
        public static final int layoutGamification_challenge_points = 2131624406;
        public static final int layoutGamification_imgView_star = 2131624415;
        public static final int layoutGamification_layout_progress = 2131624403;
        public static final int layoutGamification_txtView_challenge_completed = 2131624410;
        public static final int layoutGamification_txtView_challenge_details = 2131624407;
        public static final int layoutGamification_txtView_challenge_hyphen = 2131624409;
        public static final int layoutGamification_txtView_challenge_points = 2131624416;
        public static final int layoutGamification_txtView_challenge_progress = 2131624402;
        public static final int layoutGamification_txtView_challenge_progress_left_text = 2131624408;
        public static final int layoutGamification_txtView_challenge_subject = 2131624401;
        public static final int layoutGamification_txtView_moment = 2131624417;
        public static final int layoutGamification_txtview_challenge_sub_title = 2131624404;
        public static final int layoutGamification_txtview_challenge_title = 2131624399;
        /**
         * The layoutLineGraph_ views occupy 2131624363 to 2131624372, except 2131624366 to
         * 2131624368, which belong to dividerLine, cardLayoutLineGraph_graphRL and lineGraph.
         * topTextLayout, leftTopTV and rightTopTV come first. After the gap come hardBrakingTV,
         * totalHardBrakingTV, extremeBrakingTV and totalExtremeBrakingTV.
         */
        public static final int layoutLineGraph_extremeBrakingTV = 2131624371;
        public static final int layoutLineGraph_hardBrakingTV = 2131624369;
        public static final int layoutLineGraph_leftTopTV = 2131624364;
        public static final int layoutLineGraph_rightTopTV = 2131624365;
        public static final int layoutLineGraph_topTextLayout = 2131624363;
        public static final int layoutLineGraph_totalExtremeBrakingTV = 2131624372;
        public static final int layoutLineGraph_totalHardBrakingTV = 2131624370;
        /**
         * layoutRewardsCash_headerLL (2131624433) is one below cardLayoutRewardsCash_titleTV
         * (2131624434), despite the different prefix.
         */
        public static final int layoutRewardsCash_headerLL = 2131624433;
        /**
         * Description is declared first because 'D' (68) sorts before lowercase letters, but its
         * value, 2131624455, falls mid-family. The family runs from 2131624450 (alert_header) to
         * 2131624458 (progress_bar).
         */
        public static final int layoutSweepStakes_Description = 2131624455;
        public static final int layoutSweepStakes_alert_header = 2131624450;
        public static final int layoutSweepStakes_alert_title_text = 2131624451;
        public static final int layoutSweepStakes_details_section = 2131624453;
        public static final int layoutSweepStakes_imgview_right = 2131624454;
        public static final int layoutSweepStakes_label_right = 2131624452;
        public static final int layoutSweepStakes_progress_bar = 2131624458;
        public static final int layoutSweepStakes_value = 2131624457;
        public static final int layoutSweepStakes_value_text = 2131624456;
        /**
         * layout_main (2131624377) is one below layout_header (2131624378). The txtView_record_
         * title, time and distance views continue at 2131624379 to 2131624381.
         */
        public static final int layout_header = 2131624378;
        public static final int layout_main = 2131624377;
        public static final int layout_map_lite = 2131624384;
        /**
         * The pie-chart names split up. The two layout_pie_chart_web_card_ lines are 2131624356
         * and 2131624357 and view_chart is 2131624355, while subtitle_pie_chart sits with the
         * webcard views at 2131624351.
         */
        public static final int layout_pie_chart_web_card_layout_text = 2131624356;
        public static final int layout_pie_chart_web_card_text = 2131624357;
        public static final int layout_placeholder = 2131624374;
        public static final int layout_stickyCard_txtView_Points = 2131624449;
        /**
         * The layout_teaser_ views take 2131624459 to 2131624464 as header, imgview_title, txtview
         * title, moment, dropdown, then imgview_teaser_content. Only the header's position matches
         * the listing.
         */
        public static final int layout_teaser_header = 2131624459;
        public static final int layout_teaser_imgview_teaser_content = 2131624464;
        public static final int layout_teaser_imgview_title = 2131624460;
        public static final int layout_teaser_txtview_teaser_dropdown = 2131624463;
        public static final int layout_teaser_txtview_teaser_moment = 2131624462;
        public static final int layout_teaser_txtview_teaser_title = 2131624461;
        /**
         * layout_trigger (2131624303) and triggerlayout (2131624475) are 172 apart. The trigger
         * start and end text views (2131624476, 2131624478) sit beside triggerlayout, with
         * shareButtonAlertCardForPoints (2131624477) between them.
         */
        public static final int layout_trigger = 2131624303;
        /**
         * layout_webcard_title (2131624349) and _sub_title (2131624350) are adjacent, but _webview
         * is 2131624352, with subtitle_pie_chart (2131624351) between.
         */
        public static final int layout_webcard_sub_title = 2131624350;
        public static final int layout_webcard_title = 2131624349;
        public static final int layout_webcard_webview = 2131624352;
        /**
         * left (2131623997) and right (2131623998) are adjacent in value, while left_arrow
         * (2131624413) and right_arrow (2131624414) are adjacent in a different part of the band.
         */
        public static final int left = 2131623997;
        public static final int left_arrow = 2131624413;
        /**
         * legend_relative_layout and legends_linear_layout (2131624353, 2131624354) are followed
         * in value by view_chart (2131624355).
         */
        public static final int legend_relative_layout = 2131624353;
        public static final int legends_linear_layout = 2131624354;
        public static final int lens_card_layout = 2131624383;
        public static final int light = 2131624007;
        /**
         * There is a line1 (2131624806) and a line3 (2131624807) but no line2 field, so the two
         * are adjacent in value.
         */
        public static final int line1 = 2131624806;
        public static final int line3 = 2131624807;
        public static final int lineGraph = 2131624368;
        /**
         * listMode (2131623966), normal (2131623967) and tabMode (2131623968) are consecutive. up
         * is 2131623964, and 2131623965 carries no name here.
         */
        public static final int listMode = 2131623966;
        public static final int list_item = 2131624102;
        public static final int live_stream_indicator = 2131624494;
        public static final int live_stream_seek_bar = 2131624496;
        public static final int loading_indicator = 2131624489;
        public static final int logo_only = 2131624073;
        /**
         * mapCardLeftTopText (2131624388) and mapCardRightTopText (2131624390) are two apart, with
         * txtView_record_startImage (2131624389) between them.
         */
        public static final int mapCardLeftTopText = 2131624388;
        public static final int mapCardRightTopText = 2131624390;
        public static final int match_global_nicknames = 2131624045;
        public static final int match_parent = 2131624066;
        public static final int media_actions = 2131624795;
        /**
         * messenger_send_button (2131624748) sits one below mr_chooser_list (2131624749), the
         * lowest mr_ view.
         */
        public static final int messenger_send_button = 2131624748;
        public static final int middle = 2131624026;
        public static final int monochrome = 2131624082;
        /**
         * The mr_ view values fill 2131624749 to 2131624773 with no gaps. Their declaration order
         * (art, chooser, close, control, ...) does not match value order: mr_chooser_list is the
         * lowest, and mr_art sits at 2131624760.
         */
        public static final int mr_art = 2131624760;
        public static final int mr_chooser_list = 2131624749;
        public static final int mr_chooser_route_desc = 2131624752;
        public static final int mr_chooser_route_icon = 2131624750;
        public static final int mr_chooser_route_name = 2131624751;
        public static final int mr_close = 2131624757;
        public static final int mr_control_divider = 2131624763;
        public static final int mr_control_play_pause = 2131624769;
        public static final int mr_control_subtitle = 2131624772;
        public static final int mr_control_title = 2131624771;
        public static final int mr_control_title_container = 2131624770;
        public static final int mr_custom_control = 2131624758;
        public static final int mr_default_control = 2131624759;
        public static final int mr_dialog_area = 2131624754;
        public static final int mr_expandable_area = 2131624753;
        public static final int mr_group_expand_collapse = 2131624773;
        public static final int mr_media_main_control = 2131624761;
        public static final int mr_name = 2131624756;
        public static final int mr_playback_control = 2131624762;
        public static final int mr_title_bar = 2131624755;
        /**
         * volume_item_container (2131624766), which has no mr_ prefix, sits between
         * mr_volume_group_list (2131624765) and mr_volume_item_icon (2131624767). A prefix match
         * on mr_ therefore misses a value inside 2131624749 to 2131624773.
         */
        public static final int mr_volume_control = 2131624764;
        public static final int mr_volume_group_list = 2131624765;
        public static final int mr_volume_item_icon = 2131624767;
        public static final int mr_volume_slider = 2131624768;
        public static final int multiply = 2131623982;
        public static final int never = 2131624035;
        public static final int never_display = 2131624092;
        public static final int none = 2131623971;
        public static final int normal = 2131623967;
        /**
         * notification_main_column_container (2131624797) is one below notification_main_column
         * (2131624798), though declared after it. notification_background stands apart at
         * 2131624802, after time (2131624800) and chronometer (2131624801).
         */
        public static final int notification_background = 2131624802;
        public static final int notification_main_column = 2131624798;
        public static final int notification_main_column_container = 2131624797;
        public static final int omnibox_title_section = 2131624046;
        public static final int omnibox_url_section = 2131624047;
        /**
         * open_graph, page, unknown and box_count take 2131624084 to 2131624087, just above
         * android_pay (2131624083).
         */
        public static final int open_graph = 2131624084;
        public static final int page = 2131624085;
        public static final int parentPanel = 2131624107;
        /**
         * The place_autocomplete views run from 2131624809 (search_button) to 2131624816
         * (prediction_secondary_text). The last of these is the highest value in all five classes.
         */
        public static final int place_autocomplete_clear_button = 2131624811;
        /**
         * In value order the place_autocomplete_ views run search_button, search_input,
         * clear_button, separator, powered_by_google, progress, then the primary and secondary
         * prediction text, 2131624809 to 2131624816.
         */
        public static final int place_autocomplete_powered_by_google = 2131624813;
        public static final int place_autocomplete_prediction_primary_text = 2131624815;
        public static final int place_autocomplete_prediction_secondary_text = 2131624816;
        public static final int place_autocomplete_progress = 2131624814;
        public static final int place_autocomplete_search_button = 2131624809;
        public static final int place_autocomplete_search_input = 2131624810;
        public static final int place_autocomplete_separator = 2131624812;
        public static final int plain = 2131624039;
        /**
         * pointsEarnedLayout (2131624391) and pointsEarnedContainer (2131624394) are three apart,
         * with win_left and win_right (2131624392, 2131624393) between them.
         */
        public static final int pointsEarnedContainer = 2131624394;
        public static final int pointsEarnedLayout = 2131624391;
        public static final int production = 2131624060;
        /**
         * progressBar (2131624241) sits apart from the two progress_ views (2131623961,
         * 2131623962). It is also apart from the layoutAlertcard_ and layoutSweepStakes_ progress
         * bars (2131624432, 2131624458).
         */
        public static final int progressBar = 2131624241;
        public static final int progress_circular = 2131623961;
        public static final int progress_horizontal = 2131623962;
        public static final int radio = 2131624123;
        public static final int rfc822 = 2131624040;
        public static final int right = 2131623998;
        public static final int right_arrow = 2131624414;
        public static final int right_icon = 2131624803;
        public static final int right_side = 2131624799;
        public static final int sandbox = 2131624061;
        public static final int satellite = 2131624030;
        public static final int screen = 2131623983;
        public static final int scrollIndicatorDown = 2131624113;
        public static final int scrollIndicatorUp = 2131624109;
        public static final int scrollView = 2131624110;
        /**
         * The search_ views take 2131624133 to 2131624143 in an order of their own: bar, badge,
         * button, edit_frame, mag_icon, plate, src_text, close_btn, then submit_area (2131624141),
         * go_btn and voice_btn. edit_query (2131624132) sits just below search_bar.
         */
        public static final int search_badge = 2131624134;
        public static final int search_bar = 2131624133;
        public static final int search_button = 2131624135;
        public static final int search_close_btn = 2131624140;
        public static final int search_edit_frame = 2131624136;
        public static final int search_go_btn = 2131624142;
        public static final int search_mag_icon = 2131624137;
        public static final int search_plate = 2131624138;
        public static final int search_src_text = 2131624139;
        public static final int search_voice_btn = 2131624143;
        public static final int seek_bar = 2131624495;
        public static final int seek_bar_controls = 2131624491;
        public static final int select_dialog_listview = 2131624144;
        public static final int selectionDetails = 2131624065;
        /**
         * The three share buttons are spread out. shareButton is 2131624405 and
         * shareButtonReportCardTwo 2131624411, both inside the layoutGamification_ block, while
         * shareButtonAlertCardForPoints is 2131624477, among the trigger views.
         */
        public static final int shareButton = 2131624405;
        public static final int shareButtonAlertCardForPoints = 2131624477;
        public static final int shareButtonReportCardTwo = 2131624411;
        public static final int shortcut = 2131624122;
        public static final int showCustom = 2131623972;
        public static final int showHome = 2131623973;
        public static final int showTitle = 2131623974;
        public static final int slide = 2131624005;
        public static final int small = 2131624094;
        public static final int spacer = 2131624106;
        /**
         * split_action_bar (2131623963) and up (2131623964) end the gap-free block that starts
         * with the cast_button_type_ views at 2131623945. progress_circular and
         * progress_horizontal (2131623961, 2131623962) sit just below them.
         */
        public static final int split_action_bar = 2131623963;
        public static final int src_atop = 2131623984;
        public static final int src_in = 2131623985;
        public static final int src_over = 2131623986;
        /**
         * icon_only, standard, wide and auto take 2131624048 to 2131624051, in that order.
         */
        public static final int standard = 2131624049;
        public static final int start_text = 2131624492;
        public static final int status_bar_latest_event_content = 2131624794;
        public static final int status_text = 2131624490;
        public static final int sticky_card_view = 2131624745;
        public static final int strict_sandbox = 2131624062;
        public static final int submenuarrow = 2131624124;
        public static final int submit_area = 2131624141;
        public static final int subtitle_pie_chart = 2131624351;
        public static final int subtitle_view = 2131624507;
        public static final int tabMode = 2131623968;
        public static final int tab_host = 2131624508;
        public static final int terrain = 2131624031;
        public static final int test = 2131624063;
        public static final int text = 2131624513;
        public static final int text1 = 2131624015;
        public static final int text2 = 2131624016;
        /**
         * textSpacerNoButtons (2131624112) is declared before textSpacerNoTitle but is one higher.
         */
        public static final int textSpacerNoButtons = 2131624112;
        public static final int textSpacerNoTitle = 2131624111;
        public static final int textTitle = 2131624502;
        public static final int text_empty_message = 2131624511;
        public static final int text_list_view = 2131624509;
        public static final int thing_proto = 2131624017;
        public static final int time = 2131624800;
        /**
         * title (2131624104) sits between icon (2131624103) and buttonPanel (2131624105).
         * title_template (2131624117), title_view (2131624506) and textTitle (2131624502) lie
         * elsewhere.
         */
        public static final int title = 2131624104;
        public static final int titleDividerNoCustom = 2131624119;
        public static final int title_template = 2131624117;
        public static final int title_view = 2131624506;
        public static final int toolbar = 2131624482;
        public static final int top = 2131624000;
        public static final int topPanel = 2131624116;
        public static final int triggerlayout = 2131624475;
        /**
         * The txtView_record_ views spread from 2131624379 (title) to 2131624398 (points_earned),
         * interleaved with map and lens views. time is 2131624380, distance 2131624381, total_time
         * 2131624382, breakpoints 2131624387 and startImage 2131624389.
         */
        public static final int txtView_record_breakpoints = 2131624387;
        public static final int txtView_record_distance = 2131624381;
        public static final int txtView_record_points_earned = 2131624398;
        public static final int txtView_record_startImage = 2131624389;
        public static final int txtView_record_time = 2131624380;
        public static final int txtView_record_title = 2131624379;
        public static final int txtView_record_total_time = 2131624382;
        public static final int txtView_trigger_end = 2131624478;
        public static final int txtView_trigger_start = 2131624476;
        public static final int unknown = 2131624086;
        public static final int up = 2131623964;
        public static final int url = 2131624041;
        public static final int useLogo = 2131623975;
        public static final int view_chart = 2131624355;
        public static final int volume_item_container = 2131624766;
        public static final int wide = 2131624050;
        public static final int win_left = 2131624392;
        public static final int win_right = 2131624393;
        public static final int withText = 2131624036;
        /**
         * wrap_content, the last ViewIds line, is 2131623987, near the bottom of the band. The
         * last line of a class says nothing about its highest value.
         */
        public static final int wrap_content = 2131623987;
    }

    /**
     * Dimension constants, all within 2131230720 to 2131231179. Values do not follow declaration
     * order. The lowest, abc_alert_dialog_button_bar_height, is at line 1068. Line 1053
     * (2131230743) sits between neighbours at 2131230792 and 2131230793.
     */
    public static final class DimenIds {
        /**
         * The abc_action_bar_ dimensions fall into three groups by value: 2131230743 and
         * 2131230744 (default height and progress bar size), 2131230791 to 2131230794 (content
         * insets and default paddings), and 2131230818 to 2131230825 (elevation through the
         * subtitle margins). The three abc_action_button_ lines then continue at 2131230826 to
         * 2131230828.
         */
        public static final int abc_action_bar_content_inset_material = 2131230791;
        public static final int abc_action_bar_content_inset_with_nav = 2131230792;
        public static final int abc_action_bar_default_height_material = 2131230743;
        public static final int abc_action_bar_default_padding_end_material = 2131230793;
        public static final int abc_action_bar_default_padding_start_material = 2131230794;
        public static final int abc_action_bar_elevation_material = 2131230818;
        public static final int abc_action_bar_icon_vertical_padding_material = 2131230819;
        public static final int abc_action_bar_overflow_padding_end_material = 2131230820;
        public static final int abc_action_bar_overflow_padding_start_material = 2131230821;
        public static final int abc_action_bar_progress_bar_size = 2131230744;
        public static final int abc_action_bar_stacked_max_height = 2131230822;
        public static final int abc_action_bar_stacked_tab_max_width = 2131230823;
        public static final int abc_action_bar_subtitle_bottom_margin_material = 2131230824;
        public static final int abc_action_bar_subtitle_top_margin_material = 2131230825;
        public static final int abc_action_button_min_height_material = 2131230826;
        public static final int abc_action_button_min_width_material = 2131230827;
        public static final int abc_action_button_min_width_overflow_material = 2131230828;
        /**
         * abc_alert_dialog_button_bar_height, 2131230720, is the first value of the band.
         * 2131230721 to 2131230742 are not named here.
         */
        public static final int abc_alert_dialog_button_bar_height = 2131230720;
        /**
         * The button inset and padding lines (2131230829 to 2131230832) and
         * abc_cascading_menus_min_smallest_width (2131230833) continue the run begun at
         * 2131230818. Every value from there to 2131230874 is named, 57 in all. The abc_ lines
         * whose values fall outside it are scattered through the listing.
         */
        public static final int abc_button_inset_horizontal_material = 2131230829;
        public static final int abc_button_inset_vertical_material = 2131230830;
        public static final int abc_button_padding_horizontal_material = 2131230831;
        public static final int abc_button_padding_vertical_material = 2131230832;
        public static final int abc_cascading_menus_min_smallest_width = 2131230833;
        /**
         * The abc_config and abc_dialog fixed or min size entries share a separate run from
         * 2131230761 to 2131230767. They sit between the abc_dialog entries at 2131230837 and
         * above, in the declared order.
         */
        public static final int abc_config_prefDialogWidth = 2131230761;
        public static final int abc_control_corner_material = 2131230834;
        public static final int abc_control_inset_material = 2131230835;
        public static final int abc_control_padding_material = 2131230836;
        public static final int abc_dialog_fixed_height_major = 2131230762;
        public static final int abc_dialog_fixed_height_minor = 2131230763;
        public static final int abc_dialog_fixed_width_major = 2131230764;
        public static final int abc_dialog_fixed_width_minor = 2131230765;
        public static final int abc_dialog_list_padding_bottom_no_buttons = 2131230837;
        public static final int abc_dialog_list_padding_top_no_title = 2131230838;
        public static final int abc_dialog_min_width_major = 2131230766;
        public static final int abc_dialog_min_width_minor = 2131230767;
        public static final int abc_dialog_padding_material = 2131230839;
        public static final int abc_dialog_padding_top_material = 2131230840;
        public static final int abc_dialog_title_divider_material = 2131230841;
        /**
         * abc_disabled_alpha_material_dark and _light (2131230842, 2131230843) are a separate pair
         * from disabled_alpha_material_dark and _light without the prefix (2131231041,
         * 2131231042), which are 199 higher.
         */
        public static final int abc_disabled_alpha_material_dark = 2131230842;
        public static final int abc_disabled_alpha_material_light = 2131230843;
        public static final int abc_dropdownitem_icon_width = 2131230844;
        public static final int abc_dropdownitem_text_padding_left = 2131230845;
        public static final int abc_dropdownitem_text_padding_right = 2131230846;
        public static final int abc_edit_text_inset_bottom_material = 2131230847;
        public static final int abc_edit_text_inset_horizontal_material = 2131230848;
        public static final int abc_edit_text_inset_top_material = 2131230849;
        public static final int abc_floating_window_z = 2131230850;
        public static final int abc_list_item_padding_horizontal_material = 2131230851;
        public static final int abc_panel_menu_list_width = 2131230852;
        public static final int abc_progress_bar_height_material = 2131230853;
        public static final int abc_search_view_preferred_height = 2131230854;
        public static final int abc_search_view_preferred_width = 2131230855;
        public static final int abc_seekbar_track_background_height_material = 2131230856;
        public static final int abc_seekbar_track_progress_height_material = 2131230857;
        public static final int abc_select_dialog_padding_start_material = 2131230858;
        /**
         * abc_switch_padding (2131230811) sits apart from its neighbours at 2131230858 and
         * 2131230859.
         */
        public static final int abc_switch_padding = 2131230811;
        /**
         * The abc_text_size_ lines from body_1 to subhead take 2131230859 to 2131230873 in
         * declaration order, one per line. So display_3 is body_1 + 6 = 2131230865.
         */
        public static final int abc_text_size_body_1_material = 2131230859;
        public static final int abc_text_size_body_2_material = 2131230860;
        public static final int abc_text_size_button_material = 2131230861;
        public static final int abc_text_size_caption_material = 2131230862;
        public static final int abc_text_size_display_1_material = 2131230863;
        public static final int abc_text_size_display_2_material = 2131230864;
        public static final int abc_text_size_display_3_material = 2131230865;
        public static final int abc_text_size_display_4_material = 2131230866;
        public static final int abc_text_size_headline_material = 2131230867;
        public static final int abc_text_size_large_material = 2131230868;
        public static final int abc_text_size_medium_material = 2131230869;
        public static final int abc_text_size_menu_header_material = 2131230870;
        public static final int abc_text_size_menu_material = 2131230871;
        public static final int abc_text_size_small_material = 2131230872;
        public static final int abc_text_size_subhead_material = 2131230873;
        /**
         * The two toolbar text sizes are 2131230745 and 2131230746. The other abc_text_size
         * entries run from 2131230859 to 2131230874, so a range check over the text sizes must
         * include both groups.
         */
        public static final int abc_text_size_subtitle_material_toolbar = 2131230745;
        /**
         * abc_text_size_title_material, 2131230874, closes the 2131230818 run. Its toolbar variant
         * on the next line is 2131230746, 128 lower.
         */
        public static final int abc_text_size_title_material = 2131230874;
        public static final int abc_text_size_title_material_toolbar = 2131230746;
        /**
         * The four alertcard_ dimensions (2131230892 to 2131230895) stand alone. No name here uses
         * 2131230875 to 2131230891 below them or 2131230896 to 2131230950 above them.
         */
        public static final int alertcard_close_image_width_or_height = 2131230892;
        public static final int alertcard_image_padding_left = 2131230893;
        public static final int alertcard_image_padding_right = 2131230894;
        public static final int alertcard_type_one_height = 2131230895;
        /**
         * card_banner_image_height (2131230951) starts the longest DimenIds run: 2131230951 to
         * 2131231014, 64 values, all named. It holds the card_ and cardview_ dimensions, most
         * cast_ ones, and all com_facebook_ and context_card_ entries.
         */
        public static final int card_banner_image_height = 2131230951;
        public static final int card_image_max_height = 2131230952;
        public static final int card_image_max_width = 2131230953;
        public static final int card_large_padding_box = 2131230954;
        public static final int card_margin_horizontal = 2131230955;
        public static final int card_margin_horizontal_medium = 2131230956;
        public static final int card_margin_horizontal_small = 2131230957;
        public static final int card_margin_top_adjacent_views = 2131230958;
        public static final int card_margin_vertical_large = 2131230959;
        public static final int card_margin_vertical_small = 2131230960;
        public static final int card_padding = 2131230961;
        public static final int card_padding_right = 2131230962;
        public static final int card_padding_small = 2131230963;
        public static final int card_padding_top = 2131230964;
        public static final int cardview_compat_inset_shadow = 2131230965;
        public static final int cardview_default_elevation = 2131230966;
        public static final int cardview_default_radius = 2131230967;
        /**
         * The first four cast_expanded_controller entries (2131230752 to 2131230755) and the two
         * margins at lines 1152 and 1153 (2131230756 to 2131230757) form one run. The
         * control_button_margin on line 1150 is 2131230968, far from it.
         */
        public static final int cast_expanded_controller_ad_background_layout_height = 2131230752;
        public static final int cast_expanded_controller_ad_background_layout_width = 2131230753;
        public static final int cast_expanded_controller_ad_layout_height = 2131230754;
        public static final int cast_expanded_controller_ad_layout_width = 2131230755;
        public static final int cast_expanded_controller_control_button_margin = 2131230968;
        /**
         * control_toolbar_min_height (2131230969) and seekbar_disabled_alpha (2131230970) follow
         * control_button_margin in value, inside the 2131230951 run. The two margin_between lines
         * listed between them are 2131230756 and 2131230757.
         */
        public static final int cast_expanded_controller_control_toolbar_min_height = 2131230969;
        public static final int cast_expanded_controller_margin_between_seek_bar_and_control_buttons = 2131230756;
        public static final int cast_expanded_controller_margin_between_status_text_and_seek_bar = 2131230757;
        public static final int cast_expanded_controller_seekbar_disabled_alpha = 2131230970;
        /**
         * The cast_intro_overlay_ lines (2131230971 to 2131230973) and the eleven
         * cast_libraries_material_featurehighlight_ lines (2131230974 to 2131230984) keep
         * declaration order, one value per line.
         */
        public static final int cast_intro_overlay_button_margin_bottom = 2131230971;
        public static final int cast_intro_overlay_focus_radius = 2131230972;
        public static final int cast_intro_overlay_title_margin_top = 2131230973;
        public static final int cast_libraries_material_featurehighlight_center_horizontal_offset = 2131230974;
        public static final int cast_libraries_material_featurehighlight_center_threshold = 2131230975;
        public static final int cast_libraries_material_featurehighlight_inner_margin = 2131230976;
        public static final int cast_libraries_material_featurehighlight_inner_radius = 2131230977;
        public static final int cast_libraries_material_featurehighlight_outer_padding = 2131230978;
        public static final int cast_libraries_material_featurehighlight_text_body_size = 2131230979;
        public static final int cast_libraries_material_featurehighlight_text_header_size = 2131230980;
        public static final int cast_libraries_material_featurehighlight_text_horizontal_margin = 2131230981;
        public static final int cast_libraries_material_featurehighlight_text_horizontal_offset = 2131230982;
        public static final int cast_libraries_material_featurehighlight_text_max_width = 2131230983;
        public static final int cast_libraries_material_featurehighlight_text_vertical_space = 2131230984;
        /**
         * cast_mini_controller_, cast_notification_image_size, the two cast_tracks_chooser_ lines
         * and chart_card_height take 2131230985 to 2131230991 in order.
         */
        public static final int cast_mini_controller_control_button_margin = 2131230985;
        public static final int cast_mini_controller_icon_height = 2131230986;
        public static final int cast_mini_controller_icon_width = 2131230987;
        public static final int cast_notification_image_size = 2131230988;
        public static final int cast_tracks_chooser_dialog_no_message_text_size = 2131230989;
        public static final int cast_tracks_chooser_dialog_row_text_size = 2131230990;
        public static final int chart_card_height = 2131230991;
        /**
         * The nineteen com_facebook_ dimensions take 2131230992 to 2131231010 in declaration
         * order. So com_facebook_likeboxcountview_border_radius + 18 =
         * com_facebook_tooltip_horizontal_padding.
         */
        public static final int com_facebook_likeboxcountview_border_radius = 2131230992;
        public static final int com_facebook_likeboxcountview_border_width = 2131230993;
        public static final int com_facebook_likeboxcountview_caret_height = 2131230994;
        public static final int com_facebook_likeboxcountview_caret_width = 2131230995;
        public static final int com_facebook_likeboxcountview_text_padding = 2131230996;
        public static final int com_facebook_likeboxcountview_text_size = 2131230997;
        public static final int com_facebook_likeview_edge_padding = 2131230998;
        public static final int com_facebook_likeview_internal_padding = 2131230999;
        public static final int com_facebook_likeview_text_size = 2131231000;
        public static final int com_facebook_profilepictureview_preset_size_large = 2131231001;
        public static final int com_facebook_profilepictureview_preset_size_normal = 2131231002;
        public static final int com_facebook_profilepictureview_preset_size_small = 2131231003;
        public static final int com_facebook_share_button_compound_drawable_padding = 2131231004;
        public static final int com_facebook_share_button_padding_bottom = 2131231005;
        public static final int com_facebook_share_button_padding_left = 2131231006;
        public static final int com_facebook_share_button_padding_right = 2131231007;
        public static final int com_facebook_share_button_padding_top = 2131231008;
        public static final int com_facebook_share_button_text_size = 2131231009;
        public static final int com_facebook_tooltip_horizontal_padding = 2131231010;
        /**
         * The context_card_ entries (2131231011 to 2131231014) close the 2131230951 run.
         * 2131231015 to 2131231040 are not named here.
         */
        public static final int context_card_bottom_padding = 2131231011;
        public static final int context_card_center_padding = 2131231012;
        public static final int context_card_height = 2131231013;
        public static final int context_card_top_padding = 2131231014;
        public static final int disabled_alpha_material_dark = 2131231041;
        public static final int disabled_alpha_material_light = 2131231042;
        /**
         * facebook_shareButton_margin (2131231059) stands alone between two unnamed stretches:
         * 2131231043 to 2131231058 below and 2131231060 to 2131231068 above.
         */
        public static final int facebook_shareButton_margin = 2131231059;
        /**
         * header_view_padding, the three highlight_alpha_ lines and the four hint_ alpha lines
         * take 2131231069 to 2131231076 in declaration order.
         */
        public static final int header_view_padding = 2131231069;
        public static final int highlight_alpha_material_colored = 2131231070;
        public static final int highlight_alpha_material_dark = 2131231071;
        public static final int highlight_alpha_material_light = 2131231072;
        public static final int hint_alpha_material_dark = 2131231073;
        public static final int hint_alpha_material_light = 2131231074;
        public static final int hint_pressed_alpha_material_dark = 2131231075;
        public static final int hint_pressed_alpha_material_light = 2131231076;
        /**
         * The item_touch_helper_ lines (2131231081 to 2131231083) and the lens_card_ lines
         * (2131231085, 2131231086) are two short groups, with 2131231084 unnamed between them.
         */
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131231081;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131231082;
        public static final int item_touch_helper_swipe_escape_velocity = 2131231083;
        public static final int lens_card_height = 2131231085;
        public static final int lens_card_static_map_height = 2131231086;
        /**
         * The mr_ dimensions fall into three separate groups: 2131230758 to 2131230760,
         * 2131231106, and 2131230808 to 2131230809.
         */
        public static final int mr_controller_volume_group_list_item_height = 2131230758;
        public static final int mr_controller_volume_group_list_item_icon_size = 2131230759;
        public static final int mr_controller_volume_group_list_max_height = 2131230760;
        public static final int mr_controller_volume_group_list_padding_top = 2131231106;
        /**
         * mr_dialog_fixed_width_major and _minor (2131230808, 2131230809) open a block through
         * 2131230814. They share it with notification_right_side_padding_top (2131230810),
         * abc_switch_padding (2131230811) and three notification margins.
         */
        public static final int mr_dialog_fixed_width_major = 2131230808;
        public static final int mr_dialog_fixed_width_minor = 2131230809;
        public static final int notification_action_icon_size = 2131231110;
        public static final int notification_action_text_size = 2131231111;
        public static final int notification_big_circle_margin = 2131231112;
        /**
         * Four notification dimensions (lines 1224, 1227, 1228 and 1230) lie between 2131230810
         * and 2131230814. The rest of the notification_ names lie between 2131231110 and
         * 2131231120.
         */
        public static final int notification_content_margin_start = 2131230812;
        public static final int notification_large_icon_height = 2131231113;
        public static final int notification_large_icon_width = 2131231114;
        public static final int notification_main_column_padding_top = 2131230813;
        public static final int notification_media_narrow_margin = 2131230814;
        /**
         * notification_right_icon_size (2131231115) and notification_right_side_padding_top
         * (2131230810), declared next to each other, are 305 apart.
         */
        public static final int notification_right_icon_size = 2131231115;
        public static final int notification_right_side_padding_top = 2131230810;
        public static final int notification_small_icon_background_padding = 2131231116;
        public static final int notification_small_icon_size_as_large = 2131231117;
        public static final int notification_subtext_size = 2131231118;
        public static final int notification_top_pad = 2131231119;
        public static final int notification_top_pad_large_text = 2131231120;
        /**
         * The place_autocomplete_ dimensions take 2131231122 to 2131231131 in declaration order.
         * 2131231121 just below and 2131231132 just above are unnamed.
         */
        public static final int place_autocomplete_button_padding = 2131231122;
        public static final int place_autocomplete_powered_by_google_height = 2131231123;
        public static final int place_autocomplete_powered_by_google_start = 2131231124;
        public static final int place_autocomplete_prediction_height = 2131231125;
        public static final int place_autocomplete_prediction_horizontal_margin = 2131231126;
        public static final int place_autocomplete_prediction_primary_text = 2131231127;
        public static final int place_autocomplete_prediction_secondary_text = 2131231128;
        public static final int place_autocomplete_progress_horizontal_margin = 2131231129;
        public static final int place_autocomplete_progress_size = 2131231130;
        public static final int place_autocomplete_separator_start = 2131231131;
        /**
         * points_card_minimum_width (2131231133) and the three progress_icon_ paddings (2131231134
         * to 2131231136) are consecutive.
         */
        public static final int points_card_minimum_width = 2131231133;
        public static final int progress_icon_bottom_padding = 2131231134;
        public static final int progress_icon_side_padding = 2131231135;
        public static final int progress_icon_top_padding = 2131231136;
        /**
         * The record_card_ font sizes take 2131231141 to 2131231143. After them the named values
         * thin out: rewardcard_detail_padding_bottom at 2131231153, the trigger_ pair at
         * 2131231166 and 2131231167, and the webcard_ pair at the top of the band.
         */
        public static final int record_card_context_content_font_size = 2131231141;
        public static final int record_card_context_title_font_size = 2131231142;
        public static final int record_card_lens_content_font_size = 2131231143;
        public static final int rewardcard_detail_padding_bottom = 2131231153;
        public static final int trigger_height = 2131231166;
        public static final int trigger_top_margin = 2131231167;
        public static final int webcard_max_height = 2131231178;
        /**
         * webcard_min_height (2131231179) is one above webcard_max_height and is the highest
         * dimension value. It comes last because "min" sorts after "max", not because of its size.
         */
        public static final int webcard_min_height = 2131231179;
    }

    /**
     * Color constants, all within 2131492864 to 2131493103, a band 239 wide that lies between
     * StyleIds and ViewIds. Values do not follow declaration order. The lowest,
     * notification_action_color_filter, is at line 1376, and line 1268 (2131492865) sits between
     * neighbours at 2131493080 and 2131493081.
     */
    public static final class ColorIds {
        /**
         * Most abc_ colors form one run, 2131493074 to 2131493094, in declaration order. Only
         * abc_input_method_navigation_guard and the three abc_search_url_text_ states lie outside
         * it, at the bottom of the band.
         */
        public static final int abc_background_cache_hint_selector_material_dark = 2131493074;
        public static final int abc_background_cache_hint_selector_material_light = 2131493075;
        public static final int abc_btn_colored_borderless_text_material = 2131493076;
        public static final int abc_btn_colored_text_material = 2131493077;
        public static final int abc_color_highlight_material = 2131493078;
        public static final int abc_hint_foreground_material_dark = 2131493079;
        public static final int abc_hint_foreground_material_light = 2131493080;
        public static final int abc_input_method_navigation_guard = 2131492865;
        /**
         * abc_primary_text_ (2131493081 to 2131493084) resumes right after
         * abc_hint_foreground_material_light (2131493080), skipping the one line that left the
         * run.
         */
        public static final int abc_primary_text_disable_only_material_dark = 2131493081;
        public static final int abc_primary_text_disable_only_material_light = 2131493082;
        public static final int abc_primary_text_material_dark = 2131493083;
        public static final int abc_primary_text_material_light = 2131493084;
        public static final int abc_search_url_text = 2131493085;
        /**
         * The three abc_search_url_text_ states take 2131492866 to 2131492868. abc_search_url_text
         * itself, one line above, is 2131493085.
         */
        public static final int abc_search_url_text_normal = 2131492866;
        public static final int abc_search_url_text_pressed = 2131492867;
        public static final int abc_search_url_text_selected = 2131492868;
        /**
         * abc_secondary_text_ and the seven abc_tint_ lines take 2131493086 to 2131493094. The
         * next values, 2131493095 and 2131493096, are not named here, and yellow (2131493073) sits
         * just below the start of the run.
         */
        public static final int abc_secondary_text_material_dark = 2131493086;
        public static final int abc_secondary_text_material_light = 2131493087;
        public static final int abc_tint_btn_checkable = 2131493088;
        public static final int abc_tint_default = 2131493089;
        public static final int abc_tint_edittext = 2131493090;
        public static final int abc_tint_seek_thumb = 2131493091;
        public static final int abc_tint_spinner = 2131493092;
        public static final int abc_tint_switch_thumb = 2131493093;
        public static final int abc_tint_switch_track = 2131493094;
        /**
         * accent_material_dark and _light are 2131492871 and 2131492872. Below them 2131492869 and
         * 2131492870 are unnamed, and above them 2131492873 to 2131492898 are unnamed.
         */
        public static final int accent_material_dark = 2131492871;
        public static final int accent_material_light = 2131492872;
        /**
         * background_floating_ and background_material_ take 2131492899 to 2131492902. black
         * (2131492907) and blue (2131492908) follow after a gap of four, and 2131492909 is
         * unnamed.
         */
        public static final int background_floating_material_dark = 2131492899;
        public static final int background_floating_material_light = 2131492900;
        public static final int background_material_dark = 2131492901;
        public static final int background_material_light = 2131492902;
        public static final int black = 2131492907;
        public static final int blue = 2131492908;
        /**
         * bright_foreground_ starts a gap-free run from 2131492910 to darkGrey at 2131492961: 52
         * values in declaration order. It spans the button_, card, cardview_, cast_ and
         * com_facebook_ colors and the common_google_signin_btn_text_ state colors, but not the
         * three plain common_google_signin_btn_ names.
         */
        public static final int bright_foreground_disabled_material_dark = 2131492910;
        public static final int bright_foreground_disabled_material_light = 2131492911;
        public static final int bright_foreground_inverse_material_dark = 2131492912;
        public static final int bright_foreground_inverse_material_light = 2131492913;
        public static final int bright_foreground_material_dark = 2131492914;
        public static final int bright_foreground_material_light = 2131492915;
        public static final int button_material_dark = 2131492916;
        public static final int button_material_light = 2131492917;
        /**
         * cardHeaderFooter, cardRecyclerCanvas and cardSupplementaryBackground come before
         * card_details_background because uppercase letters sort before '_'. Their values,
         * 2131492918 to 2131492920, follow that order.
         */
        public static final int cardHeaderFooter = 2131492918;
        public static final int cardRecyclerCanvas = 2131492919;
        public static final int cardSupplementaryBackground = 2131492920;
        public static final int card_details_background = 2131492921;
        public static final int card_framework_background = 2131492922;
        public static final int card_points_background = 2131492923;
        public static final int card_points_footer = 2131492924;
        public static final int cardview_dark_background = 2131492925;
        public static final int cardview_light_background = 2131492926;
        public static final int cardview_shadow_end_color = 2131492927;
        public static final int cardview_shadow_start_color = 2131492928;
        public static final int cast_expanded_controller_ad_container_white_stripe_color = 2131492929;
        public static final int cast_expanded_controller_ad_label_background_color = 2131492930;
        public static final int cast_expanded_controller_background_color = 2131492931;
        public static final int cast_expanded_controller_progress_text_color = 2131492932;
        public static final int cast_expanded_controller_seek_bar_progress_background_tint_color = 2131492933;
        public static final int cast_expanded_controller_text_color = 2131492934;
        public static final int cast_intro_overlay_background_color = 2131492935;
        public static final int cast_intro_overlay_button_background_color = 2131492936;
        public static final int cast_libraries_material_featurehighlight_outer_highlight_default_color = 2131492937;
        public static final int cast_libraries_material_featurehighlight_text_body_color = 2131492938;
        public static final int cast_libraries_material_featurehighlight_text_header_color = 2131492939;
        /**
         * com_facebook_blue (2131492940) through com_facebook_share_button_text_color (2131492952)
         * are thirteen consecutive values.
         */
        public static final int com_facebook_blue = 2131492940;
        public static final int com_facebook_button_background_color = 2131492941;
        public static final int com_facebook_button_background_color_disabled = 2131492942;
        public static final int com_facebook_button_background_color_pressed = 2131492943;
        public static final int com_facebook_button_like_background_color_selected = 2131492944;
        public static final int com_facebook_button_login_silver_background_color = 2131492945;
        public static final int com_facebook_button_login_silver_background_color_pressed = 2131492946;
        public static final int com_facebook_button_send_background_color = 2131492947;
        public static final int com_facebook_button_send_background_color_pressed = 2131492948;
        public static final int com_facebook_likeboxcountview_border_color = 2131492949;
        public static final int com_facebook_likeboxcountview_text_color = 2131492950;
        public static final int com_facebook_likeview_text_color = 2131492951;
        public static final int com_facebook_share_button_text_color = 2131492952;
        /**
         * common_google_signin_btn_text_dark (2131493097) is 144 above its _default variant
         * (2131492953). The plain name and its suffixed variants are in different parts of the
         * band, and the same holds for the _light pair at line 1342.
         */
        public static final int common_google_signin_btn_text_dark = 2131493097;
        /**
         * The _default, _disabled, _focused and _pressed variants, dark then light, are eight
         * consecutive values, 2131492953 to 2131492960, in declaration order. The plain name above
         * each group belongs to the top run, 2131493097 to 2131493099.
         */
        public static final int common_google_signin_btn_text_dark_default = 2131492953;
        public static final int common_google_signin_btn_text_dark_disabled = 2131492954;
        public static final int common_google_signin_btn_text_dark_focused = 2131492955;
        public static final int common_google_signin_btn_text_dark_pressed = 2131492956;
        public static final int common_google_signin_btn_text_light = 2131493098;
        public static final int common_google_signin_btn_text_light_default = 2131492957;
        public static final int common_google_signin_btn_text_light_disabled = 2131492958;
        public static final int common_google_signin_btn_text_light_focused = 2131492959;
        public static final int common_google_signin_btn_text_light_pressed = 2131492960;
        /**
         * common_google_signin_btn_tint (2131493099) sits with the two plain signin text names at
         * the top of the band, not near any other tint color.
         */
        public static final int common_google_signin_btn_tint = 2131493099;
        /**
         * darkGrey (2131492961) ends that run. 2131492962 to 2131492972 are unnamed, and
         * dim_foreground_ starts again at 2131492973.
         */
        public static final int darkGrey = 2131492961;
        public static final int dim_foreground_disabled_material_dark = 2131492973;
        public static final int dim_foreground_disabled_material_light = 2131492974;
        public static final int dim_foreground_material_dark = 2131492975;
        public static final int dim_foreground_material_light = 2131492976;
        /**
         * The run from 2131492973 covers dim_foreground_, foreground_, green, header_blue and
         * highlighted_text_, ending at 2131492982. 2131492983 to 2131492985 are unnamed.
         */
        public static final int foreground_material_dark = 2131492977;
        public static final int foreground_material_light = 2131492978;
        public static final int green = 2131492979;
        public static final int header_blue = 2131492980;
        public static final int highlighted_text_material_dark = 2131492981;
        public static final int highlighted_text_material_light = 2131492982;
        /**
         * light_blue and light_grey (2131492986, 2131492987) form a pair. After two unnamed
         * values, link and link_blue (2131492990, 2131492991) start a run through the material_
         * colors to 2131493003.
         */
        public static final int light_blue = 2131492986;
        public static final int light_grey = 2131492987;
        public static final int link = 2131492990;
        public static final int link_blue = 2131492991;
        public static final int material_blue_grey_800 = 2131492992;
        public static final int material_blue_grey_900 = 2131492993;
        public static final int material_blue_grey_950 = 2131492994;
        public static final int material_deep_teal_200 = 2131492995;
        public static final int material_deep_teal_500 = 2131492996;
        /**
         * The grey shades are ordered by character, so 50 comes after 300 because '5' sorts after
         * '3'. The values follow that same order, from 100 at 2131492997 to 900 at 2131493003. As
         * a result, material_grey_50 (2131492999) is numerically above material_grey_300
         * (2131492998).
         */
        public static final int material_grey_100 = 2131492997;
        public static final int material_grey_300 = 2131492998;
        public static final int material_grey_50 = 2131492999;
        public static final int material_grey_600 = 2131493000;
        public static final int material_grey_800 = 2131493001;
        public static final int material_grey_850 = 2131493002;
        public static final int material_grey_900 = 2131493003;
        public static final int my_trips_divider = 2131493005;
        public static final int notification_action_color_filter = 2131492864;
        /**
         * notification_icon_bg_color (2131493007),
         * notification_material_background_media_default_color (2131493008) and orange
         * (2131493009) are consecutive. 2131493006, just below, is unnamed.
         */
        public static final int notification_icon_bg_color = 2131493007;
        public static final int notification_material_background_media_default_color = 2131493008;
        public static final int orange = 2131493009;
        /**
         * The six place_autocomplete_ colors take 2131493014 to 2131493019 in declaration order,
         * and points_card_text follows at 2131493020. The _highlight variant (2131493015) sits
         * between primary (2131493014) and secondary (2131493016).
         */
        public static final int place_autocomplete_prediction_primary_text = 2131493014;
        public static final int place_autocomplete_prediction_primary_text_highlight = 2131493015;
        public static final int place_autocomplete_prediction_secondary_text = 2131493016;
        public static final int place_autocomplete_search_hint = 2131493017;
        public static final int place_autocomplete_search_text = 2131493018;
        public static final int place_autocomplete_separator = 2131493019;
        public static final int points_card_text = 2131493020;
        /**
         * primary_blue (2131493023) stands apart. The eight primary_ material lines take
         * 2131493026 to 2131493033, with 2131493024 and 2131493025 unnamed.
         */
        public static final int primary_blue = 2131493023;
        public static final int primary_dark_material_dark = 2131493026;
        public static final int primary_dark_material_light = 2131493027;
        public static final int primary_material_dark = 2131493028;
        public static final int primary_material_light = 2131493029;
        public static final int primary_text_default_material_dark = 2131493030;
        public static final int primary_text_default_material_light = 2131493031;
        public static final int primary_text_disabled_material_dark = 2131493032;
        public static final int primary_text_disabled_material_light = 2131493033;
        /**
         * ripple_ (2131493040, 2131493041) and secondary_text_ (2131493043 to 2131493046) are
         * separated by one unnamed value, 2131493042.
         */
        public static final int ripple_material_dark = 2131493040;
        public static final int ripple_material_light = 2131493041;
        public static final int secondary_text_default_material_dark = 2131493043;
        public static final int secondary_text_default_material_light = 2131493044;
        public static final int secondary_text_disabled_material_dark = 2131493045;
        public static final int secondary_text_disabled_material_light = 2131493046;
        /**
         * semi_transparentView (2131493047) and transparentView (2131493058) are 11 apart. From
         * subheader at 2131493050 through white at 2131493071, every value is named.
         */
        public static final int semi_transparentView = 2131493047;
        public static final int subheader = 2131493050;
        /**
         * switch_thumb_material_dark and light (2131493100 to 2131493101) are about 50 above the
         * disabled and normal switch_thumb entries (2131493051 to 2131493054) declared around
         * them.
         */
        public static final int switch_thumb_disabled_material_dark = 2131493051;
        public static final int switch_thumb_disabled_material_light = 2131493052;
        public static final int switch_thumb_material_dark = 2131493100;
        public static final int switch_thumb_material_light = 2131493101;
        public static final int switch_thumb_normal_material_dark = 2131493053;
        public static final int switch_thumb_normal_material_light = 2131493054;
        public static final int text_grey = 2131493055;
        public static final int top_bar_back = 2131493056;
        public static final int top_bar_back_selected_bottom = 2131493057;
        public static final int transparentView = 2131493058;
        public static final int veryLightGrey = 2131493059;
        /**
         * The eleven wallet_ lines starting here take 2131493060 to 2131493070 in declaration
         * order, one per line.
         */
        public static final int wallet_bright_foreground_disabled_holo_light = 2131493060;
        public static final int wallet_bright_foreground_holo_dark = 2131493061;
        public static final int wallet_bright_foreground_holo_light = 2131493062;
        public static final int wallet_dim_foreground_disabled_holo_dark = 2131493063;
        public static final int wallet_dim_foreground_holo_dark = 2131493064;
        public static final int wallet_highlighted_text_holo_dark = 2131493065;
        public static final int wallet_highlighted_text_holo_light = 2131493066;
        public static final int wallet_hint_foreground_holo_dark = 2131493067;
        public static final int wallet_hint_foreground_holo_light = 2131493068;
        public static final int wallet_holo_blue_light = 2131493069;
        public static final int wallet_link_text_light = 2131493070;
        /**
         * The last two wallet entries (2131493102 to 2131493103) are separate from the other
         * wallet colors (2131493060 to 2131493070). wallet_secondary_text_holo_dark, on the next
         * line, is the highest color value.
         */
        public static final int wallet_primary_text_holo_light = 2131493102;
        public static final int wallet_secondary_text_holo_dark = 2131493103;
        /**
         * white (2131493071) and yellow (2131493073) are two apart, so the value between them is
         * not named here, even though they are adjacent lines.
         */
        public static final int white = 2131493071;
        public static final int yellow = 2131493073;
    }
}
