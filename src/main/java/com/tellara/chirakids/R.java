package com.tellara.chirakids;

/* AUTO-GENERATED FILE.  DO NOT MODIFY.
 *
 * Resource identifiers for the application.
 */
public final class R {
  private R() {}

  public static final class anim {
    private anim() {}

    public static final int ans_dialog_push_down = 0x7f01002a;

    public static final int ans_dialog_push_up = 0x7f01002b;

    public static final int dialog_push_down = 0x7f01003c;

    public static final int dialog_push_up = 0x7f01003d;

    public static final int down_in_welcome = 0x7f01003e;

    public static final int down_out_language = 0x7f01003f;

    public static final int fade_in = 0x7f010040;

    public static final int fade_out = 0x7f010041;

    public static final int grass_in = 0x7f010043;

    public static final int lang_down = 0x7f010044;

    public static final int lang_up = 0x7f010045;

    public static final int monkey_hello_in = 0x7f010050;

    public static final int push_down_in = 0x7f010056;

    public static final int push_down_out = 0x7f010057;

    public static final int push_up_in = 0x7f010058;

    public static final int push_up_out = 0x7f010059;

    public static final int slide_in_left = 0x7f01005a;

    public static final int slide_in_right = 0x7f01005b;

    public static final int slide_out_left = 0x7f01005c;

    public static final int slide_out_right = 0x7f01005d;

    public static final int up_in_language = 0x7f01005e;

    public static final int up_out_welcome = 0x7f01005f;

    public static final int zoom_out = 0x7f010060;
  }

  public static final class attr {
    private attr() {}

    public static final int fullscreenBackgroundColor = 0x7f030214;

    public static final int fullscreenTextColor = 0x7f030215;
  }

  public static final class color {
    private color() {}

    public static final int black = 0x7f050021;

    public static final int black_overlay = 0x7f050022;

    public static final int brown = 0x7f050029;

    public static final int green = 0x7f05006d;

    public static final int green_dark = 0x7f05006e;

    public static final int light_blue_600 = 0x7f050071;

    public static final int light_blue_900 = 0x7f050072;

    public static final int light_blue_A200 = 0x7f050073;

    public static final int light_blue_A400 = 0x7f050074;

    public static final int orange = 0x7f0502e7;

    public static final int orange_transparent = 0x7f0502e8;

    public static final int purple_200 = 0x7f0502f1;

    public static final int purple_500 = 0x7f0502f2;

    public static final int purple_700 = 0x7f0502f3;

    public static final int ripple = 0x7f0502f4;

    public static final int teal_200 = 0x7f050301;

    public static final int teal_700 = 0x7f050302;

    public static final int white = 0x7f050305;

    public static final int white_transparent = 0x7f050306;
  }

  public static final class dimen {
    private dimen() {}

    public static final int viewpager_current_item_horizontal_margin = 0x7f0605a1;

    public static final int viewpager_next_item_visible = 0x7f0605a2;
  }

  public static final class drawable {
    private drawable() {}

    public static final int background = 0x7f070079;

    public static final int background_blur = 0x7f07007a;

    public static final int border1_dr = 0x7f07007b;

    public static final int border2 = 0x7f07007c;

    public static final int bottom_background = 0x7f07007d;

    public static final int box = 0x7f07007e;

    public static final int cancel_btn = 0x7f070087;

    public static final int checked = 0x7f070088;

    public static final int checked_dr = 0x7f070089;

    public static final int checked_orange = 0x7f07008a;

    public static final int checked_orange_dr = 0x7f07008b;

    public static final int face = 0x7f0700a4;

    public static final int false_box = 0x7f0700a5;

    public static final int home_btn = 0x7f0700a8;

    public static final int ic_language = 0x7f0700ad;

    public static final int ic_stat_onesignal_default = 0x7f0700b7;

    public static final int infoback = 0x7f0700b8;

    public static final int information_btn = 0x7f0700b9;

    public static final int insta = 0x7f0700ba;

    public static final int language = 0x7f0700bb;

    public static final int left = 0x7f0700bc;

    public static final int logo = 0x7f0700bd;

    public static final int mars = 0x7f0700c9;

    public static final int mb = 0x7f0700d4;

    public static final int monkey_background = 0x7f0700d5;

    public static final int monkey_hello = 0x7f0700d6;

    public static final int monkey_lang = 0x7f0700d7;

    public static final int music_off = 0x7f0700fd;

    public static final int music_on = 0x7f0700fe;

    public static final int next_btn = 0x7f070100;

    public static final int nowifi = 0x7f07010d;

    public static final int nujin = 0x7f07010e;

    public static final int play_btn = 0x7f07010f;

    public static final int question_background = 0x7f070110;

    public static final int questions_background = 0x7f070111;

    public static final int radio = 0x7f070112;

    public static final int radio_orange = 0x7f070113;

    public static final int rect_border = 0x7f070114;

    public static final int right = 0x7f070115;

    public static final int right_ans = 0x7f070116;

    public static final int settings = 0x7f070117;

    public static final int snap = 0x7f070118;

    public static final int stop = 0x7f070119;

    public static final int story_pages = 0x7f07011a;

    public static final int story_text_background = 0x7f07011b;

    public static final int tellara = 0x7f07011c;

    public static final int tellara_logo = 0x7f07011d;

    public static final int text_backgrond = 0x7f07011f;

    public static final int tiktok_logo = 0x7f070120;

    public static final int top_border = 0x7f070123;

    public static final int true_box = 0x7f070124;

    public static final int unchecked = 0x7f070125;

    public static final int unchecked_dr = 0x7f070126;

    public static final int unchecked_orange = 0x7f070127;

    public static final int unchecked_orange_dr = 0x7f070128;

    public static final int voice = 0x7f070129;

    public static final int wrong_ans = 0x7f07012a;
  }

  public static final class font {
    private font() {}

    public static final int chalk = 0x7f080000;
  }

  public static final class id {
    private id() {}

    public static final int answersRelative = 0x7f090051;

    public static final int aramicBtn = 0x7f090054;

    public static final int bottomImg = 0x7f090064;

    public static final int box = 0x7f09006b;

    public static final int chiraProjectTxt = 0x7f090081;

    public static final int chooseVoiceTxt = 0x7f090082;

    public static final int closeBtn = 0x7f090089;

    public static final int closeBtnEffect = 0x7f09008a;

    public static final int content = 0x7f090091;

    public static final int continueTxt = 0x7f090094;

    public static final int englishBtn = 0x7f0900c7;

    public static final int englishText = 0x7f0900c8;

    public static final int facebookLogo = 0x7f0900ce;

    public static final int firstAnsBtn = 0x7f0900d4;

    public static final int grass = 0x7f0900ec;

    public static final int homeBtn = 0x7f0900f4;

    public static final int homeBtnEffect = 0x7f0900f5;

    public static final int infoBtn = 0x7f090103;

    public static final int infoBtnEffect = 0x7f090104;

    public static final int instagramLogo = 0x7f090105;

    public static final int kurdishArBtn = 0x7f09010c;

    public static final int kurdishLaBtn = 0x7f09010d;

    public static final int kurdishText = 0x7f09010e;

    public static final int lanRelative = 0x7f090110;

    public static final int languageBtn = 0x7f090111;

    public static final int languageBtnEffect = 0x7f090112;

    public static final int languageRelative = 0x7f090113;

    public static final int languageTxt = 0x7f090114;

    public static final int latinBtn = 0x7f090115;

    public static final int leftToolsRelative = 0x7f090119;

    public static final int lineaStory = 0x7f09011e;

    public static final int linearHome = 0x7f090120;

    public static final int logo = 0x7f090123;

    public static final int marsLogo = 0x7f090127;

    public static final int mb = 0x7f090140;

    public static final int mblogo = 0x7f090141;

    public static final int monkey_hello = 0x7f090146;

    public static final int musicBtn = 0x7f090166;

    public static final int musicBtnEffect = 0x7f090167;

    public static final int nameTxt = 0x7f090168;

    public static final int nextBtn = 0x7f090173;

    public static final int nextBtnEffect = 0x7f090174;

    public static final int nextLangBtn = 0x7f090175;

    public static final int noBtnEffect = 0x7f090176;

    public static final int noOfQuestions = 0x7f090177;

    public static final int noOfQuestionsAnswered = 0x7f090178;

    public static final int noTxt = 0x7f09017b;

    public static final int nujinLogo = 0x7f090182;

    public static final int ourSponsorTxt = 0x7f09018b;

    public static final int outVisionTxt = 0x7f09018c;

    public static final int playBtn = 0x7f09019c;

    public static final int playBtnEffect = 0x7f09019d;

    public static final int powered = 0x7f0901a0;

    public static final int poweredBy = 0x7f0901a1;

    public static final int previousBtn = 0x7f0901a4;

    public static final int previousBtnEffect = 0x7f0901a5;

    public static final int questionTxt = 0x7f0901a8;

    public static final int question_backround = 0x7f0901a9;

    public static final int questionsRecycler = 0x7f0901aa;

    public static final int relativeMain = 0x7f0901ae;

    public static final int rightToolsRelative = 0x7f0901b2;

    public static final int rightTxt = 0x7f0901b3;

    public static final int secondAnsBtn = 0x7f0901da;

    public static final int settingsBtn = 0x7f0901de;

    public static final int settingsBtnEffect = 0x7f0901df;

    public static final int snapchatLogo = 0x7f0901ee;

    public static final int socialMediaTxt = 0x7f0901ef;

    public static final int sponsor = 0x7f0901f5;

    public static final int storiesViewPager = 0x7f090206;

    public static final int storyImage = 0x7f090207;

    public static final int storyImg = 0x7f090208;

    public static final int storyPageNumber = 0x7f090209;

    public static final int storyPages = 0x7f09020a;

    public static final int storyViewPager = 0x7f09020b;

    public static final int story_background = 0x7f09020c;

    public static final int tellara = 0x7f09021f;

    public static final int tellaraLogo = 0x7f090220;

    public static final int tellaraRelative = 0x7f090221;

    public static final int thirdAnsBtn = 0x7f090232;

    public static final int tiktokLogo = 0x7f090233;

    public static final int topImg = 0x7f09023a;

    public static final int userNameEdt = 0x7f09024c;

    public static final int versionValue = 0x7f09024d;

    public static final int viewKonfetti = 0x7f09024f;

    public static final int voiceBtn = 0x7f090258;

    public static final int voiceBtnEffect = 0x7f090259;

    public static final int welcomeRe = 0x7f09025a;

    public static final int welcomeRelative = 0x7f09025b;

    public static final int welcomeTxt = 0x7f09025c;

    public static final int wrongTxt = 0x7f090265;

    public static final int yesBtnEffect = 0x7f090268;

    public static final int yesTxt = 0x7f090269;
  }

  public static final class layout {
    private layout() {}

    public static final int activity_info = 0x7f0c001c;

    public static final int activity_main = 0x7f0c001d;

    public static final int activity_questions = 0x7f0c001e;

    public static final int activity_settings = 0x7f0c001f;

    public static final int activity_splash = 0x7f0c0020;

    public static final int activity_story = 0x7f0c0021;

    public static final int activity_story_pages = 0x7f0c0022;

    public static final int info_dialog = 0x7f0c0036;

    public static final int language_dialog = 0x7f0c0037;

    public static final int questions_box_layout = 0x7f0c007b;

    public static final int questions_dialog = 0x7f0c007c;

    public static final int right_dialog = 0x7f0c007d;

    public static final int stories__custom_layout = 0x7f0c0082;

    public static final int story_text_layout = 0x7f0c0083;

    public static final int viewpager_story_pages = 0x7f0c0085;

    public static final int wrong_dialog = 0x7f0c0086;
  }

  public static final class mipmap {
    private mipmap() {}

    public static final int ic_launcher = 0x7f0e0000;

    public static final int ic_launcher_round = 0x7f0e0001;
  }

  public static final class raw {
    private raw() {}

    public static final int congrats = 0x7f100000;

    public static final int failed = 0x7f100002;

    public static final int music = 0x7f100003;

    public static final int right = 0x7f100004;

    public static final int wrong = 0x7f100005;
  }

  public static final class string {
    private string() {}

    public static final int againTxt = 0x7f11001b;

    public static final int app_name = 0x7f11001d;

    public static final int aramicTxt = 0x7f11001f;

    public static final int chiraP = 0x7f110029;

    public static final int chiraProjectTxt = 0x7f11002a;

    public static final int chooseVoiceTxt = 0x7f11002b;

    public static final int continueTxt = 0x7f11003f;

    public static final int englishTxt = 0x7f110041;

    public static final int kurdishArTxt = 0x7f11004e;

    public static final int kurdishTxt = 0x7f11004f;

    public static final int language = 0x7f110050;

    public static final int latinTxt = 0x7f110051;

    public static final int nameTxt = 0x7f1100b9;

    public static final int noTxt = 0x7f1100ba;

    public static final int outVisionTxt = 0x7f1100bd;

    public static final int poweredByTxt = 0x7f1100c6;

    public static final int rightTxt = 0x7f1100c7;

    public static final int serverErrorTxt = 0x7f1100d4;

    public static final int socialMediaTxt = 0x7f1100ce;

    public static final int sponsorTxt = 0x7f1100cf;

    public static final int welcomeTxt = 0x7f1100d1;

    public static final int wrongTxt = 0x7f1100d2;

    public static final int yesTxt = 0x7f1100d3;
  }

  public static final class style {
    private style() {}

    public static final int AnsDialog = 0x7f120009;

    public static final int DialogTheme = 0x7f12011d;

    public static final int FilterDialog = 0x7f12011e;

    public static final int RadioButton = 0x7f120141;

    public static final int Theme_ChiraKids = 0x7f120221;
  }

  public static final class styleable {
    private styleable() {}

    public static final int[] FullscreenAttrs = {
      0x7f030214, 0x7f030215
    };

    public static final int FullscreenAttrs_fullscreenBackgroundColor = 0;

    public static final int FullscreenAttrs_fullscreenTextColor = 1;
  }

  public static final class transition {
    private transition() {}

    public static final int auto_transition = 0x7f140000;

    public static final int change_bounds = 0x7f140001;

    public static final int change_clip_bounds = 0x7f140002;

    public static final int change_image_transform = 0x7f140003;

    public static final int change_transform = 0x7f140004;

    public static final int explode = 0x7f140005;

    public static final int fade = 0x7f140006;

    public static final int slide = 0x7f140007;

    public static final int slide_bottom = 0x7f140008;

    public static final int slide_left = 0x7f140009;

    public static final int slide_right = 0x7f14000a;

    public static final int slide_top = 0x7f14000b;
  }
}
