/*
 * Fills the inherited translations table with French display text for the application, all inside
 * one constructor. Each put pairs a key constant from StringKeys with its French string, except
 * the language names, whose keys are built from a prefix. Entries run in groups: menu commands,
 * introductions, key-binding help, messages, progress statuses, error and confirmation alerts,
 * form titles and labels, and language names. Some values are fragments or carry leading or
 * trailing punctuation and line breaks, because they are shown joined to other text.
 */
package unnamed;

import com.dalrino.j2me.StringKeys;
import com.dalrino.j2me.TextResources;

/**
 * String translations for the French language.
 */
public class FrenchStringTable extends TextResources {

  /**
   * Every entry is added here, so the table holds all French strings once the constructor returns.
   */
  public FrenchStringTable() {
    // Java requires the superclass constructor to run first; it receives the language code of this
    // table, and the translations table used below is inherited from it.
    super("fr");

    //menu commands
    translations.put(StringKeys.INFO, "Info");
    translations.put(StringKeys.KEYS, "Touches");
    translations.put(StringKeys.EXIT, "Sortie");
    translations.put(StringKeys.MENU, "Menu");
    translations.put(StringKeys.CAMERA, "Cam\u00e9ra");
    translations.put(StringKeys.TRANSLATE, "Traduction");

    translations.put(StringKeys.RETRY, "R\u00e9essayer");
    translations.put(StringKeys.VERIFY, "V\u00e9rifier");
    translations.put(StringKeys.REVERIFY, "Rev\u00e9rifier");
    translations.put(StringKeys.BLOG, "En blog");
    translations.put(StringKeys.SEND, "Envoyer");
    // VOICE keeps the English word; the value stored here is what is shown for that key.
    translations.put(StringKeys.VOICE, "Voice");
    translations.put(StringKeys.SHOW_CLIPS, "Afficher Clips");
    translations.put(StringKeys.CAPTURE, "Capturer");
    // The key-help texts below use the same wording, "En arrière", for the LEFT or 0 binding.
    translations.put(StringKeys.BACK, "En arri\u00e8re");
    // Zoom and sharpness labels mark the direction with a "(-)" or "(+)" suffix instead of
    // separate words.
    translations.put(StringKeys.ZOOM_OUT, "Zoom(-)");
    translations.put(StringKeys.ZOOM_IN, "Zoom(+)");

    // YES and NO are capitalised command labels; OPTION_YES and OPTION_NO further down are
    // separate lowercase values.
    translations.put(StringKeys.YES, "Oui");
    translations.put(StringKeys.NO, "Non");
    translations.put(StringKeys.BINGO, "Bingo");
    translations.put(StringKeys.REVIEW, "Revue");
    translations.put(StringKeys.SHOW, "Afficher");
    translations.put(StringKeys.MORE_OPTIONS, "D\u2019autres options");

    translations.put(StringKeys.SHARPNESS_UP, "Nettet\u00e9(+)");
    translations.put(StringKeys.SHARPNESS_DOWN, "Nettet\u00e9(-)");
    translations.put(StringKeys.CROP_IMAGE, "Rogner l'image");
    translations.put(StringKeys.MOVE_IMAGE, "D\u00e9placer l'image");
    translations.put(StringKeys.DONE, "Fini");
    translations.put(StringKeys.IMPORT, "Importer");
    translations.put(StringKeys.ASSIST, "Assister");

    // The three plan commands pair with Plan A, B and C in ASSIST_PLANS, which gives the credits
    // and price of each.
    translations.put(StringKeys.NEED_PLAN_A, "J'ai Besoin Plan A");
    translations.put(StringKeys.NEED_PLAN_B, "J'ai Besoin Plan B");
    translations.put(StringKeys.NEED_PLAN_C, "J'ai Besoin Plan C");

    //instruction
    translations.put(StringKeys.INTRO_ISEE, "\"iSee Chinois\" est un traducteur instantan\u00e9, qui peut traduire instantan\u00e9ment les mots Chinois dans votre langue. Ouvrez-le, appuyez sur \"OK\" pour prendre une photo des mots Chinois, confirmer la zone \u00e0 traduire, puis nous allons reconna\u00eetre et de le traduire pour vous!");
    // Introduction texts are single paragraphs without line breaks; the escaped \" puts literal
    // double quotes around feature names inside the Java string.
    translations.put(StringKeys.INTRO_ISAY, "\"iSay Chinois\" est un dictionnaire parlant pour traduire vos mots en Chinois, qui vous permet de communiquer avec les Chinois de mani\u00e8re plus efficace.");
    translations.put(StringKeys.INTRO_SNAPSHOTS, "Enregistre ici des photos prises par la \"iSee Chinois\", vous pouvez les retraduire, ou revoir les r\u00e9sultats de la traduction.");
    translations.put(StringKeys.INTRO_BLOG, "Avec \"iSee Chinois\", vous pouvez \u00e9crire vos exp\u00e9riences amusantes ou de grandes inspirations de voyage en Chine ou de l'apprentissage du Chinois. Voir vos propres blogs ici.");
    translations.put(StringKeys.INTRO_SETTINGS, "Changeur de votre langue ici.");
    translations.put(StringKeys.INTRO_MANUAL, "Voir le manuel en ligne ici.");
    // Describes registration in two steps: first sign up by email on the website, then verify on
    // the phone with the code sent by email.
    translations.put(StringKeys.INTRO_VERIFICATION, "V\u00e9rifiez votre mobile \u00e0 la seconde \u00e9tape de l'enregistrement. Apr\u00e8s l'enregistrement, vous pouvez profiter plus d\u2019avantages que les utilisateurs non enregistr\u00e9s. Pour obtenir votre code d\u2019enregistrement, vous pouvez vous inscrire avec votre email sur notre site web www.photolingo.example comme la premi\u00e8re \u00e9tape de l'enregistrement.");
    
    //instruction for key bindings
    translations.put(StringKeys.KEYS_CAMERA_ZOOM, "OK ou 5 - capturer\nGAUCHE ou 0 - En arri\u00e8re\nHAUT - zoom in\nBAS - zoom out");
    // The same text as KEYS_CAMERA_ZOOM without its last two zoom lines.
    translations.put(StringKeys.KEYS_CAMERA, "OK ou 5 - capturer\nGAUCHE ou 0 - En arri\u00e8re");
    // Move-mode help has eleven lines: arrows move the clip, 5 switches the clip to resizing, 4,
    // 6, 2 and 8 move the image, and 1 and 3 zoom.
    translations.put(StringKeys.KEYS_CLIP_MOVE, "GAUCHE \u2013 d\u00e9placer le clip vers la gauche\nDROITE - d\u00e9placer le clip vers la droite\nHAUT - d\u00e9placer le clip vers le haut\nBAS - d\u00e9placer le clip vers le bas\n5 - changer le statut du clip au redimensionnement\n4 - d\u00e9placer l\u2019image vers la gauche\n6 - d\u00e9placer l\u2019image vers la droite\n2 - d\u00e9placer l\u2019image vers le haut\n8 - d\u00e9placer l\u2019image vers le bas\n1 - Zoom avant\n3 - Zoom arri\u00e8re");
    // Resize-mode help has nine lines: arrows grow or shrink the clip horizontally and vertically,
    // 5 switches the clip mode, and 4, 6, 2 and 8 move the image; it has no zoom lines.
    translations.put(StringKeys.KEYS_CLIP_RESIZE, "GAUCHE - agrandir horizontalement le clip\nDROIT \u2013 r\u00e9duire horizontalement le clip\nHAUT - agrandir verticalement le clip\nBAS - r\u00e9duire verticalement le clip\n5 - changer le statut du clip au redimensionnement\n4 - d\u00e9placer l\u2019image vers la gauche\n6 - d\u00e9placer l\u2019image vers la droite\n2 - d\u00e9placer l\u2019image vers le haut\n8 - d\u00e9placer l\u2019image vers le bas");
    // The arrow-only variants repeat the first four lines of the full help texts.
    translations.put(StringKeys.KEYS_CLIP_RESIZE_ARROWS, "GAUCHE - agrandir horizontalement le clip\nDROIT \u2013 r\u00e9duire horizontalement le clip\nHAUT - agrandir verticalement le clip\nBAS - r\u00e9duire verticalement le clip");
    // Here the arrows move the image, the actions that the full move and resize texts give to 4,
    // 6, 2 and 8.
    translations.put(StringKeys.KEYS_CLIP_SCALE_ARROWS, "GAUCHE - d\u00e9placer l\u2019image vers la gauche\nDROITE - d\u00e9placer l\u2019image vers la droite\nHAUT - d\u00e9placer l\u2019image vers le haut\nBAS - d\u00e9placer l\u2019image vers le bas");
    // The same four clip moves as the first lines of KEYS_CLIP_MOVE, except that each action
    // starts with a capital D.
    translations.put(StringKeys.KEYS_CLIP_MOVE_ARROWS, "GAUCHE \u2013 D\u00e9placer le clip vers la gauche\nDROITE - D\u00e9placer le clip vers la droite\nHAUT - D\u00e9placer le clip vers le haut\nBAS - D\u00e9placer le clip vers le bas");
    
    translations.put(StringKeys.RESET_CLIP, "R\u00e9initialiser le clip");
    // Tells the user to press 0 to get help.
    translations.put(StringKeys.PRESS_0_FOR_HELP, "Appuyer 0 pour l\u2019aide");
    
    // messages
    translations.put(StringKeys.MSG_UNSUPPORTED_DEVICE, "D\u00e9sol\u00e9, votre mobile ne support pas \"iSee Chinois\".");
    // States a maximum image size of 320*240; nothing in this table enforces that size, it is only
    // text.
    translations.put(StringKeys.MSG_IMPORT_PHOTO, "Vous pour import une photo depuis votre albums. Note: La taille d\u2019image est au max 320*240.");
    translations.put(StringKeys.MSG_SOUND_UNSUPPORTED, "D\u00e9sol\u00e9, votre mobile ne support probablement pas le format du fichier de son.");
    translations.put(StringKeys.MSG_UPDATE_ON_EXIT, "La mise \u00e0 jour sera demand\u00e9e lors que vous quittez l\u2019application.");
    translations.put(StringKeys.MSG_ENTER_TEXT, "Entrez un mot ou une phrase \u00e0 traduire.");
    translations.put(StringKeys.MSG_NO_LOGS, "Il n\u2019y pas de logs disponibles.");
    // The camera permission is described as required to launch the application, and Internet
    // access as required for the online service.
    translations.put(StringKeys.MSG_CAMERA_PERMISSION, "L\u2019autorisation d\u2019utilisation de la cam\u00e9ra de votre mobile est obligatoire pour lancer l\u2019application.");
    translations.put(StringKeys.MSG_NETWORK_PERMISSION, "L\u2019autorisation d\u2019acc\u00e8s \u00e0 l\u2019Internet est obligatoire pour acc\u00e9der le service en ligne.");
    translations.put(StringKeys.MSG_REGISTERED, "Enregistr\u00e9 avec succ\u00e8s!");
    translations.put(StringKeys.MSG_BLOGGED, "Blogged avec succ\u00e8s!");
    translations.put(StringKeys.MSG_NO_PHOTOS, "Pas de photos disponibles.");
    // These two messages tell the user that a feature needs registration or the advanced edition.
    translations.put(StringKeys.MSG_REGISTERED_ONLY, "Seul l'utilisateur enregistr\u00e9 peut b\u00e9n\u00e9ficier de ce service, veuillez enregistrer d\u2019abord.");
    translations.put(StringKeys.MSG_ADVANCED_ONLY, "Note: certains \u00e9l\u00e9ments ne fonctionnent que pour l'\u00e9dition avanc\u00e9e.");
    // The subject and content prompts match LABEL_SUBJECT and LABEL_CONTENT further down, both
    // marked obligatoire, meaning required.
    translations.put(StringKeys.MSG_ENTER_SUBJECT, "Veuillez entrer le sujet pour votre blog.");
    translations.put(StringKeys.MSG_ENTER_CONTENT, "Veuillez entrer le contenu pour votre blog.");
    translations.put(StringKeys.MSG_ENTER_EMAIL, "Veuillez entrer votre e-mail que vous avez enregistr\u00e9 sur notre site web");
    translations.put(StringKeys.MSG_ENTER_CODE, "Veuillez entrer votre code de v\u00e9rification, qui a \u00e9t\u00e9 envoy\u00e9 \u00e0 votre adresse email.");
    translations.put(StringKeys.MSG_WRONG_INFO, "Information erron\u00e9e, veuillez contacter notre service d\u2019assistance.");
    // Names the snapshots screen with the English title "My Snapshots", the same string stored for
    // TITLE_SNAPSHOTS, so the two read alike.
    translations.put(StringKeys.MSG_REQUEST_ACCEPTED, "Votre demande a \u00e9t\u00e9 accept\u00e9e, nous vous donnerons les informations par email. Une fois votre demande trait\u00e9e, vous pouvez le retrouver dans \"My Snapshots\".");
    
    // progress status
    translations.put(StringKeys.STATUS_SYNCING, "synchronisation");
    translations.put(StringKeys.STATUS_PROCESSING, "traitement");
    translations.put(StringKeys.STATUS_SENDING_LOGS, "envoi journaux");
    translations.put(StringKeys.STATUS_TRANSLATING, "traduction");
    translations.put(StringKeys.STATUS_VERIFYING, "v\u00e9rification");
    translations.put(StringKeys.STATUS_SENDING_BLOG, "envoi blog");
    translations.put(StringKeys.STATUS_SENDING_REQUEST, "envoi demande");
    translations.put(StringKeys.STATUS_COMPRESSING, "compresser l'image");
    // STATUS_CHECKING stays in English.
    translations.put(StringKeys.STATUS_CHECKING, "checking");

    // Error alert
    translations.put(StringKeys.ERR_OUT_OF_MEMORY, "M\u00e9moire insuffisante, veuillez red\u00e9marrez l\u2019application.");
    translations.put(StringKeys.ERR_NOT_RECOGNIZED, "Information dans la photo ne peut pas \u00eatre reconnue.");
    // Embeds a support email address in the text, so changing the support contact means editing
    // this string.
    translations.put(StringKeys.ERR_SYSTEM_FAILURE, "D\u00e9faillance du syst\u00e8me, si elle persiste, veuillez contacter support@photolingo.example!");
    // SYSTEM_BUSY and BUSY_TRY_LATER hold nearly the same wording under two different keys.
    translations.put(StringKeys.ERR_SYSTEM_BUSY, "Syst\u00e8me est occup\u00e9 maintenant, veuillez r\u00e9essayer \u00e0 nouveau plus tard.");
    translations.put(StringKeys.ERR_CAMERA_INIT, "Impossible d'initialiser l'appareil photo.");
    translations.put(StringKeys.ERR_SNAPSHOT, "Impossible de prendre l'instantan\u00e9.");
    translations.put(StringKeys.ERR_IMPORT, "Impossible d'importer votre photo.");
    // Refers to the green boxes on the image: the user is asked to make sure they hold exactly the
    // text to translate.
    translations.put(StringKeys.ERR_ADJUST_IMAGE, "L'information erron\u00e9e, veuillez ajuster l\u2019image et assurez que les textes dans les cubes verts sont exactement ce que vous voulez traduire.");
    translations.put(StringKeys.ERR_NOT_TRANSLATABLE, "Ne peut pas \u00eatre traduit..");
    translations.put(StringKeys.ERR_NO_VALID_WORDS, "L'image doit contient quelques mots valides..");
    translations.put(StringKeys.ERR_TOO_MANY_WORDS, "Vous pouvez traduire moins de 10 mots \u00e0 la fois.");
    translations.put(StringKeys.ERR_NO_RESPONSE, "Pas de r\u00e9ponse");
    translations.put(StringKeys.ERR_CONNECTION, "Impossible d'\u00e9tablir la connexion avec le service de traduction, veuillez v\u00e9rifier vos param\u00e8tres Internet.");
    translations.put(StringKeys.ERR_BUSY_TRY_LATER, "Syst\u00e8me est occup\u00e9 maintenant, s'il vous pla\u00eet essayer plus tard.");
    translations.put(StringKeys.ERR_INVALID_IMAGE, "Image invalide.");
    translations.put(StringKeys.ERR_SYNC_FAILED, "Synchronisation \u00e9chou\u00e9e.");
    // Ends with a trailing space, so text appended directly after it stays separated.
    translations.put(StringKeys.ERR_RESOLUTION_LIMIT, "D\u00e9passement de la limite de la r\u00e9solution maximale support\u00e9e. ");
    translations.put(StringKeys.ERR_REQUEST_PENDING, "Votre demand\u00e9 n'est pas encore trait\u00e9e.");
    translations.put(StringKeys.ERR_UNRECOGNIZABLE_SNAPSHOT, "Votre capture d'\u00e9cran ne soit pas reconnaissable. essayez de prendre la photo plus clair, et assurez qu'il contient les mots valides.");
    
    // Confirm alert
    translations.put(StringKeys.CONFIRM_ONLINE_SERVICE, "Appelez le service de traduction en ligne?");
    translations.put(StringKeys.CONFIRM_NETWORK_RETRY, "Panne de r\u00e9seau, essayez \u00e0 nouveau?");
    translations.put(StringKeys.CONFIRM_OPEN_BROWSER, "Besoin de quitter l'application et ouvrir votre navigateur Web, continuer?");
    translations.put(StringKeys.CONFIRM_UPDATE, "Nouvelle version disponible, lancer la mise \u00e0 jour maintenant?");
    // Puts the hours on their own line and ends with \n, so any text that follows starts on a new
    // line.
    translations.put(StringKeys.WORKING_HOURS, "Nos horaire de travail sont:\n9:00 - 21:00, GMT+8\n");
    translations.put(StringKeys.CONFIRM_SEND_ANYWAY, "Nous ne pouvons pas traiter votre demande maintenant, voulez-vous envoyer quand m\u00eame la demande?");
    translations.put(StringKeys.CONFIRM_NEED_HELP, "L'image ne peut pas \u00eatre reconnu. Vous avez besoin de notre aide?");

    // forms
    translations.put(StringKeys.TITLE_APP, "PhotoLingo");
    translations.put(StringKeys.TITLE_MENU, "Menu");
    translations.put(StringKeys.TITLE_ISEE, "iSee Chinois");
    translations.put(StringKeys.TITLE_ISAY, "iSay Chinois");
    translations.put(StringKeys.TITLE_WRITE_BLOG, "Ecrire Blog");
    // TITLE_MY_BLOGS and TITLE_SNAPSHOTS keep their English titles.
    translations.put(StringKeys.TITLE_MY_BLOGS, "My Blogs");
    translations.put(StringKeys.TITLE_VERIFICATION, "V\u00e9rification");
    translations.put(StringKeys.TITLE_SETTINGS, "Configuration");
    translations.put(StringKeys.TITLE_MANUAL, "Manuel en ligne");
    translations.put(StringKeys.TITLE_SNAPSHOTS, "My Snapshots");
    translations.put(StringKeys.TITLE_MESSAGE, "Message");
    translations.put(StringKeys.TITLE_CONFIRM, "Confirmation");
    translations.put(StringKeys.TITLE_WARNING, "Avertissement");
    translations.put(StringKeys.TITLE_ERROR, "Erreur");
    translations.put(StringKeys.TITLE_INTRO, "Introduction");
    translations.put(StringKeys.TITLE_KEYS, "Configuration des touches");

    // Labels that precede an input or a value end with a colon, e.g. "Traduction:";
    // LABEL_RECOGNITION has none.
    translations.put(StringKeys.LABEL_CHINESE_TRANSLATION, "Traduction en Chinois:");
    translations.put(StringKeys.LABEL_ENTER_TEXT, "Entre le texte:");
    translations.put(StringKeys.LABEL_INTERFACE, "Interface:");
    translations.put(StringKeys.LABEL_KEYBOARD, "clavier:");
    // KEYBOARD_USE and KEYBOARD_NONE read "use the keyboard" and "no keyboard", lowercase values
    // stored next to LABEL_KEYBOARD.
    translations.put(StringKeys.KEYBOARD_USE, "utiliser le clavier");
    translations.put(StringKeys.KEYBOARD_NONE, "pas de clavier");
    // LABEL_VOICE_SPEED stays in English while the two speed values below are French.
    translations.put(StringKeys.LABEL_VOICE_SPEED, "Voice Speed:");
    translations.put(StringKeys.SPEED_NORMAL, "normale");
    translations.put(StringKeys.SPEED_SLOW, "lente");
    translations.put(StringKeys.LABEL_SAVE_PHOTO, "Enregistrer La Photo:");
    translations.put(StringKeys.OPTION_YES, "oui");
    // OPTION_NO is "pas", while the command label NO above is "Non".
    translations.put(StringKeys.OPTION_NO, "pas");
    translations.put(StringKeys.LABEL_RESOLUTION, "R\u00e9solution:");
    translations.put(StringKeys.LABEL_POSITIONING, "Positionnement:");
    // "Enregistre avec" ends without a space or punctuation, and ASSIST_SERVICE_INFO starts with
    // "!" and two line breaks, so both read as pieces of a longer message built around other text.
    translations.put(StringKeys.REGISTERED_WITH, "Enregistre avec");
    translations.put(StringKeys.ASSIST_SERVICE_INFO, "!\n\nMaintenant vous pouvez acheter nos services de traduction artificielle, qui est, si notre programme ne peut pas identifier correctement vos photos, nous pouvons artificiellement et traduire pour vous d'identifier vos photos.");
    // Lists the three plans one per line after \n, each with a credit count and a price; Plan B,
    // for example, gives 25 credits.
    translations.put(StringKeys.ASSIST_PLANS, "Nous avons les trois plans:\nPlan A: 10 d'assistance cr\u00e9dits -  $4.99\nPlan B: 25 d'assistance cr\u00e9dits -  $9.99\nPlan C: 90 d'assistance cr\u00e9dits - $29.99");
    // REGISTER_HINT_START ends on "à" and REGISTER_HINT_END begins with a period, so the two form
    // one sentence only when joined with text placed between them.
    translations.put(StringKeys.REGISTER_HINT_START, "Pour obtenir davantage de quota gratuitement, nous vous sugg\u00e9rons fortement d\u2019enregistre l\u2019application. Si vous ne poss\u00e9dez pas encore le code de v\u00e9rification, veillez v\u00e9rifier que vous avez enregistr\u00e9 avec votre adresse email \u00e0");
    translations.put(StringKeys.REGISTER_HINT_END, ". Apr\u00e8s l\u2019inscription, nous vous enverrons le code d\u2019enregistrement \u00e0 l'adresse mail de votre inscription.");
    // Required fields carry "(obligatoire)" inside the label text itself.
    translations.put(StringKeys.LABEL_EMAIL_REQUIRED, "Email (obligatoire):");
    translations.put(StringKeys.LABEL_CODE_REQUIRED, "Code d\u2019enregistrement (obligatoire):");
    // The label itself tells the user that the order ID comes after purchase.
    translations.put(StringKeys.LABEL_ORDER_ID, "ID de commande (Apr\u00e8s l\u2019achat):");
    translations.put(StringKeys.LABEL_SNAPSHOT_KEY, "Touche Snapshot -");

    translations.put(StringKeys.LABEL_RECOGNITION, "Reconnaissance");
    translations.put(StringKeys.LABEL_TRANSLATION, "Traduction:");
    translations.put(StringKeys.LABEL_EMAIL_ACCOUNT, "Email (votre compte):");
    translations.put(StringKeys.LABEL_SUBJECT, "Sujet (obligatoire):");
    translations.put(StringKeys.LABEL_CONTENT, "Contenu (obligatoire):");

    //language list
    translations.put(StringKeys.LANGUAGE_PREFIX + "_en", "En anglais");
    // Language-name keys are built by appending an underscore and a two-letter code to
    // LANGUAGE_PREFIX, e.g. LANGUAGE_PREFIX + "_ja" for Japanese, and any lookup has to build the
    // key the same way.
    translations.put(StringKeys.LANGUAGE_PREFIX + "_ja", "Japonais");
    translations.put(StringKeys.LANGUAGE_PREFIX + "_ko", "Cor\u00e9enne");
    translations.put(StringKeys.LANGUAGE_PREFIX + "_de", "Allemande");
    // French names itself here as well, giving five language names in all: English, Japanese,
    // Korean, German and French.
    translations.put(StringKeys.LANGUAGE_PREFIX + "_fr", "Fran\u00e7aise");
  }
}
