/*
 * Fills the English text table, under the language code "en", by putting one string per key into
 * the inherited translations table. The groups are command labels, help texts, messages, titles,
 * form labels, language names, two empty model lists, and the service and web page URLs. Keys come
 * from MessageKeys, ConfigKeys and TextKeys. Several texts are sentence fragments or refer to
 * labels defined elsewhere in this table, so some entries must be edited together.
 */
package unnamed;

import com.dalrino.j2me.ConfigKeys;
import com.dalrino.j2me.MessageKeys;
import com.dalrino.j2me.TextKeys;
import com.dalrino.j2me.TextResources;

public class EnglishStrings extends TextResources {
    public EnglishStrings() {
        // The constructor passes "en" as this table's language code; every put below writes into
        // the table set up by that superclass constructor.
        super("en");

        // command labels
        translations.put(MessageKeys.cmdInfo, "Info");
        // The help command reads "Keys", which matches the titleKeys text below. It does not match
        // titleHelp, which reads "Introduction".
        translations.put(MessageKeys.cmdHelp, "Keys");
        translations.put(MessageKeys.cmdExit, "Exit");
        translations.put(MessageKeys.cmdMenu, "Menu");
        translations.put(MessageKeys.cmdLog, "Log");
        translations.put(MessageKeys.cmdTranslate, "Translate");
        // Retranslating is shown to the user as "Retry", not as a second "Translate".
        translations.put(MessageKeys.cmdRetranslate, "Retry");
        // The register commands read "Verify" and "Re-verify", in line with the "Verification"
        // title and the verification-code form labels further down.
        translations.put(MessageKeys.cmdRegister, "Verify");
        translations.put(MessageKeys.cmdReregister, "Re-verify");
        translations.put(MessageKeys.cmdBlog, "Blog it");
        translations.put(MessageKeys.cmdSend, "Send");
        translations.put(MessageKeys.cmdImport, "Import");
        translations.put(MessageKeys.cmdVoice, "Voice");
        translations.put(MessageKeys.cmdClip, "Show Clip");
        translations.put(MessageKeys.cmdCapture, "Capture");
        translations.put(MessageKeys.cmdBack, "Back");
        // The zoom labels pair with the UP and DOWN lines of helpCamCanvasAdv, which zoom in and
        // out on the camera screen.
        translations.put(MessageKeys.cmdZoomout, "Zoom(-)");
        translations.put(MessageKeys.cmdZoomin, "Zoom(+)");
        translations.put(MessageKeys.cmdYes, "Yes");
        translations.put(MessageKeys.cmdNo, "No");
        translations.put(MessageKeys.cmdReview, "Review");
        translations.put(MessageKeys.cmdView, "View");
        // This ConfigKeys entry sits among MessageKeys entries in the same table, so each key must
        // differ from every other key here. Otherwise a later put replaces an earlier text.
        translations.put(ConfigKeys.MORE_OPTIONS, "More Options");
        translations.put(MessageKeys.cmdCropimage, "Crop Image");
        translations.put(MessageKeys.cmdMoveimage, "Move Image");
        translations.put(MessageKeys.cmdDone, "Done");
        translations.put(MessageKeys.cmdHelpme, "Help Me");
        // The three plan commands line up with the three plans listed in the MSG_PLANS text;
        // adding or removing a plan means changing both.
        translations.put(ConfigKeys.PLAN_A, "I Need Plan A");
        translations.put(ConfigKeys.PLAN_B, "I Need Plan B");
        translations.put(ConfigKeys.PLAN_C, "I Need Plan C");
        // TextKeys constants name the remaining navigation commands; they share the table with the
        // other two key classes.
        translations.put(TextKeys.CMD_HOME, "Home");
        translations.put(TextKeys.CMD_LINK, "Link");
        translations.put(TextKeys.CMD_MODIFY, "Modify");
        translations.put(TextKeys.CMD_REFRESH, "Refresh");

        // help texts
        translations.put(MessageKeys.helpCamera, "Camera Translation is a snapshot translator that translates the Chinese words in a snapshot into your language. Open it, press \"OK\" to take a picture of the Chinese words, confirm the area to translate, and we will recognise and translate it for you!");
        translations.put(MessageKeys.helpVoice, "Voice Dictionary is a talking dictionary that translates your words into Chinese, so you can talk with Chinese people more easily.");
        translations.put(MessageKeys.helpHistory, "The snapshots taken by Camera Translation are kept here: you can translate them again or review their translation results.");
        translations.put(MessageKeys.helpBlogs, "With Camera Translation you can write down your funny experiences or great inspirations while travelling in China or learning Chinese. See your own blogs here.");
        translations.put(MessageKeys.helpSettings, "Change your language here.");
        translations.put(MessageKeys.helpDemo, "See the online manual here.");
        translations.put(MessageKeys.helpRegister, "Verify your mobile as the second step of registration. After registration you enjoy more free quota than unregistered users. To get your verification code, sign up with your email on our website www.photolingo.example as the first step of registration.");
        translations.put(MessageKeys.helpRegister2, "Verify your order number. After verification we can help you to recognise and translate your snapshots.");
        // Each key hint sits on its own line, split by \n. The advanced camera help is the basic
        // one plus two zoom lines, so edits to the shared lines belong in both.
        translations.put(MessageKeys.helpCamCanvasAdv, "OK or 5 - capture\nLEFT or 0 - back\nUP - zoom in\nDOWN - zoom out");
        translations.put(MessageKeys.helpCamCanvasBasic, "OK or 5 - capture\nLEFT or 0 - back");
        // In the settled clip mode the arrows move the clip, 5 switches to resizing, and 1 and 3
        // zoom. The not-settled text below swaps the arrows to resizing and has no zoom lines.
        translations.put(MessageKeys.helpClipCanvasSettled, "LEFT - move the clip left\nRIGHT - move the clip right\nUP - move the clip up\nDOWN - move the clip down\n5 - switch the clip to resizing\n4 - move the image left\n6 - move the image right\n2 - move the image up\n8 - move the image down\n1 - zoom in\n3 - zoom out");
        translations.put(MessageKeys.helpClipCanvasNotSettled, "LEFT - widen the clip\nRIGHT - narrow the clip\nUP - heighten the clip\nDOWN - lower the clip\n5 - switch the clip to moving\n4 - move the image left\n6 - move the image right\n2 - move the image up\n8 - move the image down");
        // The done, crop and image help texts list only the four arrow keys, each for a single
        // kind of action.
        translations.put(MessageKeys.helpClipCanvasDone, "LEFT - move the clip left\nRIGHT - move the clip right\nUP - move the clip up\nDOWN - move the clip down");
        translations.put(MessageKeys.helpClipCanvasCrop, "LEFT - widen the clip\nRIGHT - narrow the clip\nUP - heighten the clip\nDOWN - lower the clip");
        translations.put(MessageKeys.helpClipCanvasImage, "LEFT - move the image left\nRIGHT - move the image right\nUP - move the image up\nDOWN - move the image down");
        translations.put(MessageKeys.helpClipReset, "Reset the clip");
        // The confirm hint points to key 0 for the help text.
        translations.put(MessageKeys.helpClipConfirm, "Press 0 for help");

        // messages
        translations.put(MessageKeys.infoNotSupport, "Sorry, your mobile does not support Camera Translation.");
        // This text follows on from infoNotSupport ("But ...") and states the largest image size
        // that can be imported.
        translations.put(MessageKeys.infoNotSupportButImport, "But you can import a snapshot from your photo album. Note: images up to 640*480 can be imported.");
        translations.put(MessageKeys.infoNotSupportVoice, "Sorry, your mobile probably does not support our sound files.");
        // The info text tells the user the update comes at exit, while confirmUpgrade asks a yes
        // or no question.
        translations.put(MessageKeys.infoNeedUpgrade, "A new version was found; you will be asked to update when you exit the application.");
        translations.put(MessageKeys.confirmUpgrade, "A new version is available, update now?");
        translations.put(MessageKeys.infoNeedInput, "Please enter a word or a sentence to translate.");
        translations.put(MessageKeys.infoNoLog, "No logs available.");
        translations.put(MessageKeys.infoSecurityInternet, "Internet access is needed for the online translation service, please allow it.");
        translations.put(MessageKeys.infoSuccReg, "Registered successfully!");
        translations.put(MessageKeys.infoSuccBlog, "Blogged successfully!");
        translations.put(MessageKeys.infoNoSnapshots, "No snapshots available.");
        translations.put(MessageKeys.infoNoRegistration, "Only registered users can enjoy this service, please register first.");
        translations.put(MessageKeys.infoNeedSubject, "Please enter the subject of your blog.");
        translations.put(MessageKeys.infoNeedContent, "Please enter the content of your blog.");
        translations.put(MessageKeys.infoNeedEmail, "Please enter the email you registered on our website.");
        translations.put(MessageKeys.infoNeedCode, "Please enter your verification code, which was sent to your email.");
        translations.put(MessageKeys.infoNeedOrderid, "Please enter your order number.");
        translations.put(MessageKeys.infoNeedHelp, "No recognition is right? You can ask for our help.");
        // The quoted "Review" and "My Snapshots" repeat the cmdReview label and the titleHistory
        // text. Renaming either of those should change this message too.
        translations.put(MessageKeys.infoHelpAccepted, "Your request has been accepted, we will send you feedback by email. Once your request is processed, you can \"Review\" it in \"My Snapshots\".");
        translations.put(MessageKeys.infoLimitedDemo, "Sorry, you are not entitled to use this function. Please buy another edition.");
        translations.put(MessageKeys.infoOrderidNeed, "Please verify your order first.");
        translations.put(MessageKeys.infoOrderidAccepted, "Your order number has been recorded, we will check its validity as soon as possible.");
        // The two progress texts are short and lower case, unlike the full sentences around them.
        translations.put(MessageKeys.infoProcessing, "processing");
        translations.put(MessageKeys.infoSending, "sending request");
        translations.put(MessageKeys.warnLowMemory, "Low memory, please restart the application.");
        translations.put(MessageKeys.warnCantRecognize, "Something in the snapshot cannot be recognised.");
        translations.put(MessageKeys.errorSysError, "System failure, if it persists, please contact support@photolingo.example!");
        translations.put(MessageKeys.errorNoCamera, "Cannot initialise the camera.");
        translations.put(MessageKeys.errorCantCapture, "Cannot take the snapshot.");
        translations.put(MessageKeys.errorCantImport, "Cannot import your photo.");
        translations.put(MessageKeys.errorCantTranslate, "Cannot be translated.");
        translations.put(MessageKeys.errorFindCubes, "The clip must contain some valid words.");
        // The word count in this text is wording only; nothing in this class enforces a limit.
        translations.put(MessageKeys.errorTooMoreCubes, "You can translate fewer than 10 words at a time.");
        translations.put(MessageKeys.errorNoResponse, "No response");
        translations.put(MessageKeys.errorTimeOut, "The system is busy now, please try again later.");
        translations.put(MessageKeys.errorMaxResolution, "The snapshot exceeds the maximum supported resolution.");
        translations.put(MessageKeys.errorHlpNotHandled, "Your request has not been handled yet.");
        translations.put(MessageKeys.errorHlpNotRecognizable, "Your snapshot is not recognisable. Please try to take it more clearly and make sure it contains Chinese words.");
        translations.put(MessageKeys.confirmTranslate, "Call the online translation service?");
        translations.put(MessageKeys.confirmNetworkFailure, "Network failure, try again?");
        translations.put(MessageKeys.confirmExit, "The application needs to exit and open your web browser, continue?");
        // The first part ends with a line break, so text placed after it starts on a new line; the
        // second part carries the question.
        translations.put(MessageKeys.confirmNotWorkTimeSub1, "Our working hours are:\n9:00 - 21:00, GMT+8\n");
        translations.put(MessageKeys.confirmNotWorkTimeSub2, "We may not be able to handle your request at once, send the request anyway?");
        // This question goes with infoNeedHelp and the "Help Me" command, which offer human help
        // when recognition fails.
        translations.put(MessageKeys.confirmNeedHelp, "The snapshot cannot be recognised. Do you need our help?");

        // titles
        translations.put(MessageKeys.titleMenu, "Menu");
        translations.put(MessageKeys.titleCamera, "Camera Translation");
        translations.put(MessageKeys.titleVoice, "Voice Dictionary");
        translations.put(MessageKeys.titleBlog, "Write Blog");
        translations.put(MessageKeys.titleBlogs, "My Blogs");
        translations.put(MessageKeys.titleRegister, "Verification");
        translations.put(MessageKeys.titleSettings, "Settings");
        translations.put(MessageKeys.titleDemo, "Online Manual");
        translations.put(MessageKeys.titleHistory, "My Snapshots");
        translations.put(MessageKeys.titleMessage, "Message");
        translations.put(MessageKeys.titleConfirm, "Confirm");
        translations.put(MessageKeys.titleWarning, "Warning");
        translations.put(MessageKeys.titleError, "Error");
        // The help title reads "Introduction", which matches the descriptive helpCamera to
        // helpDemo texts rather than the key lists.
        translations.put(MessageKeys.titleHelp, "Introduction");
        translations.put(MessageKeys.titleKeys, "Keys");

        // form labels
        translations.put(MessageKeys.textVoice, "Chinese translation:");
        // textChinese labels the input field with "Enter your words", while textVoice labels the
        // Chinese result.
        translations.put(MessageKeys.textChinese, "Enter your words:");
        translations.put(MessageKeys.textLang, "Interface:");
        translations.put(MessageKeys.textKeyboard, "Keyboard:");
        translations.put(MessageKeys.textKeyOpt1, "with keyboard");
        translations.put(MessageKeys.textKeyOpt2, "no keyboard");
        translations.put(MessageKeys.textVoiceSpeed, "Voice Speed:");
        translations.put(MessageKeys.textVoiceSpeedOpt1, "normal");
        translations.put(MessageKeys.textVoiceSpeedOpt2, "slow");
        // The save-photo label and its yes and no options use ConfigKeys, unlike the keyboard and
        // voice-speed options, which use MessageKeys.
        translations.put(ConfigKeys.LABEL_SAVE_PHOTO, "Save Photo:");
        translations.put(ConfigKeys.OPTION_YES, "yes");
        translations.put(ConfigKeys.OPTION_NO, "no");
        translations.put(MessageKeys.textRegistered, "Registered with");
        // This text starts with "!" and textRegistered has no ending punctuation, so neither is a
        // full sentence on its own; they are meant to be joined around other text.
        translations.put(MessageKeys.textRegistered2, "!\n\nNow you can buy our human translation service: if our program cannot identify your photos correctly, we identify and translate them for you.");
        // Three plans with their credit counts and prices, one per PLAN_A, PLAN_B and PLAN_C
        // command.
        translations.put(ConfigKeys.MSG_PLANS, "We have three plans:\nPlan A: 10 assistance credits - $4.99\nPlan B: 25 assistance credits - $9.99\nPlan C: 90 assistance credits - $29.99");
        // This text ends with "at" and textUnregistered3 starts with ".", so both are fragments
        // that only read correctly with other text between them.
        translations.put(MessageKeys.textUnregistered, "To get more free quota, we strongly suggest you register. If you don't have the verification code yet, make sure you have signed up with your email address at");
        translations.put(MessageKeys.textUnregistered3, ". After you sign up, we will send the verification code to the email address you signed up with.");
        translations.put(MessageKeys.textEmail, "Email (required):");
        translations.put(MessageKeys.textCode, "Verification code (required):");
        // The sample order number shows the expected form of what goes into the order number field
        // labelled by textOrderid.
        translations.put(MessageKeys.textReceipt, "e.g. 6NJZCWKEIS25\nPlease take your order number from the purchase receipt.");
        translations.put(MessageKeys.textOrderid, "Order number (after purchase):");
        translations.put(MessageKeys.textSnapshot, "Snapshot key -");
        translations.put(MessageKeys.textRecognition, "Recognition");
        translations.put(MessageKeys.textTranslation, "Translation:");
        translations.put(MessageKeys.textAccount, "Email (your account):");
        translations.put(MessageKeys.textSubject, "Subject (required):");
        translations.put(MessageKeys.textContent, "Content (required):");
        // ABORTED is a TextKeys constant; like the TextKeys commands it shares this table.
        translations.put(TextKeys.ABORTED, "The operation was aborted.");

        // language names, keyed by prefix and language code
        translations.put(ConfigKeys.LANG_KEY_PREFIX + "_en", "English");
        translations.put(ConfigKeys.LANG_KEY_PREFIX + "_ja", "Japanese");
        translations.put(ConfigKeys.LANG_KEY_PREFIX + "_ko", "Korean");
        translations.put(ConfigKeys.LANG_KEY_PREFIX + "_de", "German");
        translations.put(ConfigKeys.LANG_KEY_PREFIX + "_fr", "French");

        // model prefixes, each followed by a comma; no model is known to need either list
        translations.put(MessageKeys.listNeedClose, "");
        translations.put(MessageKeys.listNotSupport, "");

        // server and web page URLs; the _TEST set is chosen in dev_mode and points at the local server
        translations.put(MessageKeys.urlTcLog, "http://tc.app-host.example/log");
        translations.put(MessageKeys.urlTcLogBak1, "http://tc1.app-host.example/log");
        translations.put(MessageKeys.urlTcCam, "http://tc.app-host.example/cam");
        translations.put(MessageKeys.urlTcCamBak1, "http://tc1.app-host.example/cam");
        translations.put(MessageKeys.urlTcCamBak2, "http://tc2.app-host.example/cam");
        translations.put(MessageKeys.urlTcVoi, "http://tc.app-host.example/voi");
        translations.put(MessageKeys.urlTcVoiBak1, "http://tc1.app-host.example/voi");
        translations.put(MessageKeys.urlTcVoiBak2, "http://tc2.app-host.example/voi");
        translations.put(MessageKeys.urlTcBlg, "http://tc.app-host.example/blg");
        translations.put(MessageKeys.urlTcBlgBak1, "http://tc1.app-host.example/blg");
        translations.put(MessageKeys.urlTcHlp, "http://tc.app-host.example/hlp");
        translations.put(MessageKeys.urlTcHlpBak1, "http://tc1.app-host.example/hlp");
        translations.put(MessageKeys.urlTcHlp2, "http://tc.app-host.example/hlp2");
        translations.put(MessageKeys.urlTcHlp2Bak1, "http://tc1.app-host.example/hlp2");
        translations.put(MessageKeys.urlTcReg, "http://tc.app-host.example/reg");
        translations.put(MessageKeys.urlTcRegBak1, "http://tc1.app-host.example/reg");
        translations.put(MessageKeys.urlTcCfg, "http://tc.app-host.example/cfg");
        translations.put(MessageKeys.urlTcCfgBak1, "http://tc1.app-host.example/cfg");
        translations.put(MessageKeys.urlTcCfgBak2, "http://tc2.app-host.example/cfg");
        // The four web page URLs have no backup entries, unlike the service URLs above them.
        translations.put(MessageKeys.urlMyblogs, "http://www.app-host.example/blogs");
        translations.put(MessageKeys.urlDemo, "http://www.app-host.example/demo");
        translations.put(MessageKeys.urlRegistered, "http://www.app-host.example/account");
        translations.put(MessageKeys.urlUnregistered, "http://www.app-host.example/link");
        // There is one Test key for each of the eight service and four page keys, and none for the
        // backups. All of them share one local host and port and differ only in path.
        translations.put(MessageKeys.urlTcCamTest, "http://localhost:8765/cam");
        translations.put(MessageKeys.urlTcVoiTest, "http://localhost:8765/voi");
        translations.put(MessageKeys.urlTcBlgTest, "http://localhost:8765/blg");
        translations.put(MessageKeys.urlTcHlpTest, "http://localhost:8765/hlp");
        translations.put(MessageKeys.urlTcHlp2Test, "http://localhost:8765/hlp2");
        translations.put(MessageKeys.urlTcRegTest, "http://localhost:8765/reg");
        translations.put(MessageKeys.urlTcCfgTest, "http://localhost:8765/cfg");
        translations.put(MessageKeys.urlTcLogTest, "http://localhost:8765/log");
        translations.put(MessageKeys.urlMyblogsTest, "http://localhost:8765/blogs");
        translations.put(MessageKeys.urlDemoTest, "http://localhost:8765/demo");
        translations.put(MessageKeys.urlRegisteredTest, "http://localhost:8765/account");
        translations.put(MessageKeys.urlUnregisteredTest, "http://localhost:8765/link");
    }
}
