/*
 * Holds the lookup keys passed to Localizer.getString and getStrings, grouped by prefix for
 * commands, notices, warnings, errors, confirmations, titles, labels, help text, lists and URLs.
 * Each value is the field name rewritten in upper case with underscores, so cmdZoomout holds
 * "CMD_ZOOMOUT". The fields are static but not final, so any code can reassign a key, and later
 * lookups then use the new value. Because they are not compile-time constants, they cannot serve
 * as switch case labels.
 */
package com.dalrino.j2me;

public final class MessageKeys {
	/**
	 * Command label keys, one per command. A key holds only the name to look up; the text shown
	 * comes from whatever bundle Strings holds when getString runs, so switching bundles changes
	 * labels without touching these fields.
	 */
	public static String cmdInfo = "CMD_INFO";
	public static String cmdHelp = "CMD_HELP";
	public static String cmdExit = "CMD_EXIT";
	public static String cmdMenu = "CMD_MENU";
	public static String cmdCamera = "CMD_CAMERA";
	public static String cmdLog = "CMD_LOG";
	public static String cmdTranslate = "CMD_TRANSLATE";
	public static String cmdRetranslate = "CMD_RETRANSLATE";
	public static String cmdRegister = "CMD_REGISTER";
	public static String cmdReregister = "CMD_REREGISTER";
	public static String cmdBlog = "CMD_BLOG";
	public static String cmdSend = "CMD_SEND";
	public static String cmdVoice = "CMD_VOICE";
	public static String cmdClip = "CMD_CLIP";
	public static String cmdCapture = "CMD_CAPTURE";
	public static String cmdBack = "CMD_BACK";
	public static String cmdZoomout = "CMD_ZOOMOUT";
	public static String cmdZoomin = "CMD_ZOOMIN";
	public static String cmdYes = "CMD_YES";
	public static String cmdNo = "CMD_NO";
	public static String cmdDetail = "CMD_DETAIL";
	public static String cmdReview = "CMD_REVIEW";
	public static String cmdView = "CMD_VIEW";
	public static String cmdMoreclear = "CMD_MORECLEAR";
	public static String cmdLessclear = "CMD_LESSCLEAR";
	public static String cmdCropimage = "CMD_CROPIMAGE";
	public static String cmdMoveimage = "CMD_MOVEIMAGE";
	public static String cmdDone = "CMD_DONE";
	public static String cmdImport = "CMD_IMPORT";
	public static String cmdHelpme = "CMD_HELPME";
	/**
	 * Notice keys. The three INFO_NOT_SUPPORT variants are separate keys, so each is looked up on
	 * its own rather than built from a shared prefix at run time.
	 */
	public static String infoNotSupport = "INFO_NOT_SUPPORT";
	public static String infoNotSupportButImport = "INFO_NOT_SUPPORT_BUT_IMPORT";
	public static String infoNotSupportVoice = "INFO_NOT_SUPPORT_VOICE";
	public static String infoNeedUpgrade = "INFO_NEED_UPGRADE";
	public static String infoNeedInput = "INFO_NEED_INPUT";
	public static String infoNoLog = "INFO_NO_LOG";
	public static String infoSecurityCamera = "INFO_SECURITY_CAMERA";
	/**
	 * FormLoader shows this key's text when submitting a registration raises SecurityException.
	 */
	public static String infoSecurityInternet = "INFO_SECURITY_INTERNET";
	public static String infoSuccReg = "INFO_SUCC_REG";
	public static String infoSuccBlog = "INFO_SUCC_BLOG";
	public static String infoNoSnapshots = "INFO_NO_SNAPSHOTS";
	public static String infoNoRegistration = "INFO_NO_REGISTRATION";
	public static String infoNotEditable = "INFO_NOT_EDITABLE";
	/**
	 * InputFormListener shows these two when the field at index 1 or at index 2 is blank.
	 */
	public static String infoNeedSubject = "INFO_NEED_SUBJECT";
	public static String infoNeedContent = "INFO_NEED_CONTENT";
	/**
	 * FormSubmitListener shows these three. The first two appear when appStore is null and the
	 * second-to-last or last field is blank; the third appears when appStore is set and the first
	 * field is blank.
	 */
	public static String infoNeedEmail = "INFO_NEED_EMAIL";
	public static String infoNeedCode = "INFO_NEED_CODE";
	public static String infoNeedOrderid = "INFO_NEED_ORDERID";
	public static String infoNeedHelp = "INFO_NEED_HELP";
	public static String infoHelpAccepted = "INFO_HELP_ACCEPTED";
	public static String infoLimitedDemo = "INFO_LIMITED_DEMO";
	public static String infoOrderidNeed = "INFO_ORDERID_NEED";
	public static String infoOrderidAccepted = "INFO_ORDERID_ACCEPTED";
	public static String infoSynchronize = "INFO_SYNCHRONIZE";
	public static String infoProcessing = "INFO_PROCESSING";
	public static String infoSendinglog = "INFO_SENDINGLOG";
	public static String infoTranslating = "INFO_TRANSLATING";
	public static String infoRegistering = "INFO_REGISTERING";
	public static String infoBloging = "INFO_BLOGING";
	public static String infoSending = "INFO_SENDING";
	public static String infoCompressing = "INFO_COMPRESSING";
	public static String infoChecking = "INFO_CHECKING";
	/**
	 * Warning keys, set apart from the error keys below only by their prefix.
	 */
	public static String warnLowMemory = "WARN_LOW_MEMORY";
	public static String warnCantRecognize = "WARN_CANT_RECOGNIZE";
	/**
	 * Error keys. ERROR_HLP_NOT_HANDLED and ERROR_HLP_NOT_RECOGNIZABLE share the Hlp stem with the
	 * urlTcHlp keys further down.
	 */
	public static String errorSysError = "ERROR_SYS_ERROR";
	public static String errorSysBusy = "ERROR_SYS_BUSY";
	public static String errorNoCamera = "ERROR_NO_CAMERA";
	public static String errorCantCapture = "ERROR_CANT_CAPTURE";
	public static String errorCantImport = "ERROR_CANT_IMPORT";
	public static String errorCantRecognize = "ERROR_CANT_RECOGNIZE";
	public static String errorCantTranslate = "ERROR_CANT_TRANSLATE";
	public static String errorFindCubes = "ERROR_FIND_CUBES";
	public static String errorTooMoreCubes = "ERROR_TOO_MORE_CUBES";
	public static String errorNoResponse = "ERROR_NO_RESPONSE";
	public static String errorConnection = "ERROR_CONNECTION";
	public static String errorTimeOut = "ERROR_TIME_OUT";
	public static String errorInvalidSnapshot = "ERROR_INVALID_SNAPSHOT";
	public static String errorSynchronize = "ERROR_SYNCHRONIZE";
	public static String errorMaxResolution = "ERROR_MAX_RESOLUTION";
	public static String errorHlpNotHandled = "ERROR_HLP_NOT_HANDLED";
	public static String errorHlpNotRecognizable = "ERROR_HLP_NOT_RECOGNIZABLE";
	/**
	 * Confirmation prompt keys, each a complete key looked up as it stands.
	 */
	public static String confirmTranslate = "CONFIRM_TRANSLATE";
	public static String confirmNetworkFailure = "CONFIRM_NETWORK_FAILURE";
	/**
	 * OpenUrlCommand passes this key's text to ConfirmAlert as its prompt; confirming opens a page
	 * and then calls exitApp.
	 */
	public static String confirmExit = "CONFIRM_EXIT";
	public static String confirmUpgrade = "CONFIRM_UPGRADE";
	/**
	 * Sub1 and Sub2 are two independent keys, so any code that joins them must look up each in
	 * turn.
	 */
	public static String confirmNotWorkTimeSub1 = "CONFIRM_NOT_WORK_TIME_SUB1";
	public static String confirmNotWorkTimeSub2 = "CONFIRM_NOT_WORK_TIME_SUB2";
	public static String confirmNeedHelp = "CONFIRM_NEED_HELP";
	/**
	 * Title keys. titleMessage, titleConfirm, titleWarning and titleError match the info, confirm,
	 * warn and error groups by name only.
	 */
	public static String titleTc = "TITLE_TC";
	public static String titleMenu = "TITLE_MENU";
	public static String titleCamera = "TITLE_CAMERA";
	public static String titleVoice = "TITLE_VOICE";
	public static String titleBlog = "TITLE_BLOG";
	public static String titleBlogs = "TITLE_BLOGS";
	public static String titleRegister = "TITLE_REGISTER";
	public static String titleSettings = "TITLE_SETTINGS";
	public static String titleDemo = "TITLE_DEMO";
	public static String titleHistory = "TITLE_HISTORY";
	public static String titleMessage = "TITLE_MESSAGE";
	public static String titleConfirm = "TITLE_CONFIRM";
	public static String titleWarning = "TITLE_WARNING";
	public static String titleError = "TITLE_ERROR";
	public static String titleHelp = "TITLE_HELP";
	public static String titleKeys = "TITLE_KEYS";
	/**
	 * Label keys. textKeyOpt1/2 and textVoiceSpeedOpt1/2 are separate keys, listed right after the
	 * key whose name they extend.
	 */
	public static String textVoice = "TEXT_VOICE";
	public static String textChinese = "TEXT_CHINESE";
	public static String textLang = "TEXT_LANG";
	public static String textKeyboard = "TEXT_KEYBOARD";
	public static String textKeyOpt1 = "TEXT_KEY_OPT1";
	public static String textKeyOpt2 = "TEXT_KEY_OPT2";
	public static String textVoiceSpeed = "TEXT_VOICE_SPEED";
	public static String textVoiceSpeedOpt1 = "TEXT_VOICE_SPEED_OPT1";
	public static String textVoiceSpeedOpt2 = "TEXT_VOICE_SPEED_OPT2";
	public static String textResolution = "TEXT_RESOLUTION";
	public static String textLocation = "TEXT_LOCATION";
	public static String textRegistered = "TEXT_REGISTERED";
	public static String textRegistered2 = "TEXT_REGISTERED2";
	public static String textUnregistered = "TEXT_UNREGISTERED";
	public static String textUnregistered3 = "TEXT_UNREGISTERED3";
	public static String textEmail = "TEXT_EMAIL";
	public static String textCode = "TEXT_CODE";
	public static String textReceipt = "TEXT_RECEIPT";
	public static String textOrderid = "TEXT_ORDERID";
	public static String textSnapshot = "TEXT_SNAPSHOT";
	public static String textRecognition = "TEXT_RECOGNITION";
	public static String textTranslation = "TEXT_TRANSLATION";
	public static String textAccount = "TEXT_ACCOUNT";
	public static String textSubject = "TEXT_SUBJECT";
	public static String textContent = "TEXT_CONTENT";
	public static String settingsLangs = "SETTINGS_LANGS";
	/**
	 * Help text keys. Each is a complete key, so variants such as the HELP_CLIP_CANVAS_* set need
	 * no string building at lookup.
	 */
	public static String helpCamera = "HELP_CAMERA";
	public static String helpVoice = "HELP_VOICE";
	public static String helpHistory = "HELP_HISTORY";
	public static String helpBlogs = "HELP_BLOGS";
	public static String helpSettings = "HELP_SETTINGS";
	public static String helpDemo = "HELP_DEMO";
	public static String helpRegister = "HELP_REGISTER";
	public static String helpRegister2 = "HELP_REGISTER2";
	public static String helpClipReset = "HELP_CLIP_RESET";
	public static String helpClipConfirm = "HELP_CLIP_CONFIRM";
	public static String helpCamCanvasAdv = "HELP_CAM_CANVAS_ADV";
	public static String helpCamCanvasBasic = "HELP_CAM_CANVAS_BASIC";
	public static String helpClipCanvasSettled = "HELP_CLIP_CANVAS_SETTLED";
	public static String helpClipCanvasNotSettled =  "HELP_CLIP_CANVAS_NOT_SETTLED";
	public static String helpClipCanvasDone =  "HELP_CLIP_CANVAS_DONE";
	public static String helpClipCanvasCrop =  "HELP_CLIP_CANVAS_CROP";
	public static String helpClipCanvasImage =  "HELP_CLIP_CANVAS_IMAGE";
	public static String listNeedClose = "LIST_NEED_CLOSE";
	public static String listNotSupport = "LIST_NOT_SUPPORT";
	/**
	 * URL keys. As OpenUrlCommand shows for urlMyblogs, the looked-up text is the address, not the
	 * key, so changing an address means editing the bundle rather than this class. A base key may
	 * have Bak1, Bak2, Mirro or Test variants, each its own key.
	 */
	public static String urlTcLog = "URL_TC_LOG";
	public static String urlTcLogBak1 = "URL_TC_LOG_BAK1";
	/**
	 * URL_TC_LOG_TEST sits with the log keys rather than in the test block below.
	 */
	public static String urlTcLogTest = "URL_TC_LOG_TEST";
	public static String urlTcCam = "URL_TC_CAM";
	public static String urlTcCamBak1 = "URL_TC_CAM_BAK1";
	public static String urlTcCamBak2 = "URL_TC_CAM_BAK2";
	public static String urlTcVoi = "URL_TC_VOI";
	public static String urlTcVoiBak1 = "URL_TC_VOI_BAK1";
	public static String urlTcVoiBak2 = "URL_TC_VOI_BAK2";
	public static String urlTcBlg = "URL_TC_BLG";
	public static String urlTcBlgBak1 = "URL_TC_BLG_BAK1";
	public static String urlTcHlp = "URL_TC_HLP";
	public static String urlTcHlpBak1 = "URL_TC_HLP_BAK1";
	public static String urlTcHlp2 = "URL_TC_HLP2";
	public static String urlTcHlp2Bak1 = "URL_TC_HLP2_BAK1";
	public static String urlTcReg = "URL_TC_REG";
	public static String urlTcRegBak1 = "URL_TC_REG_BAK1";
	public static String urlTcCfg = "URL_TC_CFG";
	public static String urlTcCfgBak1 = "URL_TC_CFG_BAK1";
	public static String urlTcCfgBak2 = "URL_TC_CFG_BAK2";
	/**
	 * OpenUrlCommand appends e, w and h query parameters to this key's text, or to
	 * urlMyblogsTest's text when devMode is set.
	 */
	public static String urlMyblogs = "URL_MYBLOGS";
	public static String urlMyblogsMirro = "URL_MYBLOGS_MIRRO";
	public static String urlDemo = "URL_DEMO";
	public static String urlDemoMirro = "URL_DEMO_MIRRO";
	public static String urlRegistered = "URL_REGISTERED";
	public static String urlRegisteredMirro = "URL_REGISTERED_MIRRO";
	public static String urlUnregistered = "URL_UNREGISTERED";
	public static String urlUnregisteredMirro = "URL_UNREGISTERED_MIRRO";
	/**
	 * Test URL keys. OpenUrlCommand picks urlMyblogsTest over urlMyblogs when
	 * AppController.devMode is true, and the rest of this block follows the same Test naming.
	 */
	public static String urlTcCamTest = "URL_TC_CAM_TEST";
	public static String urlTcVoiTest = "URL_TC_VOI_TEST";
	public static String urlTcBlgTest = "URL_TC_BLG_TEST";
	public static String urlTcHlpTest = "URL_TC_HLP_TEST";
	public static String urlTcHlp2Test = "URL_TC_HLP2_TEST";
	public static String urlTcRegTest = "URL_TC_REG_TEST";
	public static String urlTcCfgTest = "URL_TC_CFG_TEST";
	public static String urlMyblogsTest = "URL_MYBLOGS_TEST";
	public static String urlDemoTest = "URL_DEMO_TEST";
	public static String urlRegisteredTest = "URL_REGISTERED_TEST";
	public static String urlUnregisteredTest = "URL_UNREGISTERED_TEST";
}
