/*
 * Supplies the German text for the program's user-facing strings by filling the inherited
 * translations table inside the constructor, keyed by ConfigKeys constants. The constructor first
 * hands the code "de" to TextResources and then adds every entry, so the whole table is ready as
 * soon as an instance is built and no further call is needed. Entries are grouped by purpose:
 * buttons, intros, help, errors, status labels, questions, menu, dialog titles, settings,
 * verification, blog fields and language names. The grouping only affects reading order; a caller
 * gets a text through its key alone. The class keeps no state of its own beyond what it writes
 * into that inherited table.
 */
package unnamed;

import com.dalrino.j2me.ConfigKeys;
import com.dalrino.j2me.TextResources;

/**
 * A TextResources subclass whose only member is its constructor, so any lookup behaviour comes
 * from the superclass while this class only supplies the German values.
 */
public class GermanStrings extends TextResources {
	/**
	 * Builds the complete German table in one pass of put calls, each naming its own ConfigKeys
	 * constant except the language names, whose keys are built from a prefix. The super call has
	 * to come first, as Java requires, so the superclass is set up with its language code before
	 * any entry is written into translations.
	 */
	public GermanStrings(){
		// The code passed up here is the same two-letter code that forms the "_de" suffix of the
		// German language-name key at the end of this constructor.
		super("de");

        // command button labels
		translations.put(ConfigKeys.INFO, "Info");
		// Some labels, such as this one, Blog it and Show Clip, are stored in English; this class
		// hands back exactly what is put and has no fallback to another language.
		translations.put(ConfigKeys.KEYS, "Keys");
		translations.put(ConfigKeys.LOGOUT, "Abmelden");
		// This is the first literal with non-ASCII letters (umlauts and ß); the source must be
		// compiled with the encoding it is saved in, or these characters reach the screen garbled.
		translations.put(ConfigKeys.MENU, "Menü");
		translations.put(ConfigKeys.CAMERA, "Kamera");
		translations.put(ConfigKeys.TRANSLATE, "Übersetz");
		translations.put(ConfigKeys.REPEAT, "Wiederholen");
		translations.put(ConfigKeys.VERIFY, "Verifizier");
		translations.put(ConfigKeys.CONFIRMED, "Bekräftigt");
		translations.put(ConfigKeys.BLOG_IT, "Blog it");
		translations.put(ConfigKeys.SEND, "Senden");
		translations.put(ConfigKeys.VOICE, "Stimme");
		translations.put(ConfigKeys.SHOW_CLIP, "Show Clip");
		translations.put(ConfigKeys.CAPTURE, "Erfassung");
		translations.put(ConfigKeys.BACK, "Zurück");
		// ZOOM_OUT and ZOOM_IN, like CLEAR_PLUS and CLEAR_MINUS below, keep a sign in parentheses
		// so each paired label differs only by that suffix.
		translations.put(ConfigKeys.ZOOM_OUT, "Zoom(-)");
		translations.put(ConfigKeys.ZOOM_IN, "Zoom(+)");
		translations.put(ConfigKeys.YES, "Ja");
		translations.put(ConfigKeys.NO, "Nein");
		translations.put(ConfigKeys.BINGO, "Bingo");
		translations.put(ConfigKeys.REVIEW, "Rezension");
		translations.put(ConfigKeys.VIEW, "Anzeigen");
		translations.put(ConfigKeys.MORE_OPTIONS, "Mehr Optionen");
		translations.put(ConfigKeys.CLEAR_PLUS, "Klar(+)");
		translations.put(ConfigKeys.CLEAR_MINUS, "Klar(-)");
		translations.put(ConfigKeys.CROP_IMAGE, "Bild zuschneiden");
		translations.put(ConfigKeys.MOVE_IMAGE, "Bild verschieben");
		translations.put(ConfigKeys.DONE, "Getan");
		translations.put(ConfigKeys.IMPORT, "Importieren");
		translations.put(ConfigKeys.HELP, "Hilfe");
		// The three plan buttons differ only in their final letter; the same letters A, B and C
		// head the three plan lines in MSG_PLANS further down.
		translations.put(ConfigKeys.PLAN_A, "Ich Brauche Plan A");
		translations.put(ConfigKeys.PLAN_B, "Ich Brauche Plan B");
		translations.put(ConfigKeys.PLAN_C, "Ich Brauche Plan C");

		// info messages
		translations
				.put(
						ConfigKeys.INTRO_CAMERA,
						"Kamera Übersetzung ist eine Schnappschuß Übersetzer, der die chinesischen Wörter innerhalb des Schnellschusses in Ihre Sprache übersetzen kann. Öffnen Sie es, bedrängen Sie \"OK\", ein Bild der chinesischen Wörter zu nehmen, das Gebiet zu bestätigen, das zu übersetzen ist, dann werden wir anerkennen und es für Sie übersetzen!");
		translations
				.put(
						ConfigKeys.INTRO_VOICE,
						"Stimme Wörterbuch ist ein sprechendes Wörterbuch, um Ihre Worte ins Chinesische zu übersetzen, das Sie mit chinesischen Leuten effizienter kommunizieren lässt.");
		translations
				.put(
						ConfigKeys.INTRO_SNAPSHOT,
						"Hier speichert Schnappschuß von Kamera Übersetzung getroffen, können Sie ihn neu übersetzen die Momentaufnahme, die Übersetzung oder Ihre Ergebnisse.");
		translations
				.put(
						ConfigKeys.INTRO_BLOG,
						"Nach Übersetzung Kamera können Sie schreiben Sie Ihre lustigen Erlebnisse oder großen Inspirationen während des Reisens in China oder des Lernens des Chinesisches niederschreiben.. Sehen Sie Ihren eigenen blogs hier an.");
		// help messages
		translations.put(ConfigKeys.HINT_LANGUAGE, "Ändern Sie Ihre Sprache hier.");
		translations.put(ConfigKeys.HINT_MANUAL, "Profil Online-Handbuch hier.");
		// Long hints like this one are single literals with no \n, so the text itself forces no
		// line breaks, unlike the key-help entries below.
		translations.put(ConfigKeys.HINT_REGISTER, "Prüfen SieIhr Handy als zweiten Schritt der Registrierung. Nach der Registrierung können Sie mehr Kostenlose Quoten genießen als nicht registrierter Benutzer. Um Ihre Bestätigungs-Code zu bekommen, können Sie sich mit Ihrer E-Mail auf unserer Website www.xxx.com als ersten Schritt der Registrierung einschreiben.");
		translations.put(ConfigKeys.HINT_ORDER, "Überprüfen Sie Ihre Auftragsnummer. Nach der Überprüfung können wir Ihnen helfen, zu erkennen und übersetzen Sie Ihre Schnappschüsse.");
		// Key-help texts use \n to put one binding per line, written as key - action. This full
		// camera text has four lines and HELP_CAMERA_SHORT repeats only its first two, so
		// rewording a shared line means editing both entries.
		translations.put(ConfigKeys.HELP_CAMERA_FULL, "OK oder 5 - Erfassung\nLEFT oder 0 - Zurück\nUP - Zoom in\nDOWN - Verkleinern");
		translations.put(ConfigKeys.HELP_CAMERA_SHORT, "OK oder 5 - Erfassung\nLEFT oder 0 - Zurück");
		// HELP_CLIP_MOVE lists eleven bindings; its first four lines reappear word for word in
		// HELP_CLIP_MOVE_SHORT, and HELP_CLIP_RESIZE_SHORT is built the same way from the first
		// four lines of HELP_CLIP_RESIZE.
		translations.put(ConfigKeys.HELP_CLIP_MOVE, "LEFT - Klips links verschieben\nRIGHT - Klips rechts verschieben\nUP - Klips nach oben verschieben\nDOWN - Nach unten verschieben klips\n5 - Klips-Status zu ändern Größenänderung\n4 - Bild nach links verschieben\n6 - Bild rechts verschieben\n2 - Bild nach oben verschieben\n8 - Bild nach unten verschieben\n1 - Zoom in\n3 - verkleinern");
		// Nine bindings: it lacks the 1 and 3 zoom lines of the move text. Its line for key 5
		// names the move state where the move text names resizing, so the two texts describe the
		// two states that key 5 switches between.
		translations.put(ConfigKeys.HELP_CLIP_RESIZE, "LEFT - Horizontal vergrößern klips\nRIGHT - Horizontal verkleinern klips\nUP - Vertikal vergrößern klips\nDOWN - Vertikal schrumpfen klips\n5 - Klips-Status ändern zu bewegen\n4 - Bild nach links verschieben\n6 - Bild rechts verschieben\n2 - Bild nach oben verschieben\n8 - Bild nach unten verschieben");
		translations.put(ConfigKeys.HELP_CLIP_MOVE_SHORT, "LEFT - Klips links verschieben\nRIGHT - Klips rechts verschieben\nUP - Klips nach oben verschieben\nDOWN - Nach unten verschieben klips");
		translations.put(ConfigKeys.HELP_CLIP_RESIZE_SHORT, "LEFT - Horizontal vergrößern klips\nRIGHT - Horizontal verkleinern klips\nUP - Vertikal vergrößern klips\nDOWN - Vertikal schrumpfen klips");
		// The arrow keys here describe moving the image, which the clip texts assign to keys 4, 6,
		// 2 and 8.
		translations.put(ConfigKeys.HELP_IMAGE_MOVE, "LEFT - Bild nach links verschieben\nRIGHT - Bild rechts verschieben\nUP - Bild nach oben verschieben\nDOWN - Bild nach unten verschieben");
		translations.put(ConfigKeys.HINT_RESET, "Zurücksetzen können Sie den klips");
		// The hint names key 0, which HELP_CAMERA_FULL and HELP_CAMERA_SHORT list together with
		// LEFT as going back; the text only describes a key and binds nothing.
		translations.put(ConfigKeys.HINT_HELP_KEY, "Drücken Sie 0, um Hilfe zu holen");

		// error messages
		translations.put(ConfigKeys.ERR_NO_CAMERA, "Entschuldigung, Ihr Handy unterstützt keine Kamera Übersetzung.");
		// The 640 * 480 size appears only inside this message; nothing in this class checks image
		// size, so a different size limit means editing this text by hand.
		translations.put(ConfigKeys.ERR_IMPORT_HINT, "Aber Sie können einen Schnappschuss von Ihrem Foto-Album importieren. Hinweis: Für diese Ausgabe, unterstützen wir, um Bilder bis zu 640 * 480 Größe zu importieren.");
		translations.put(ConfigKeys.ERR_NO_SOUND, "Entschuldigung, Ihr Handy unterstützt kann nicht unser Sound-Dateien.");
		translations.put(ConfigKeys.MSG_NEW_VERSION, "Gefunden neue Version werden wir Sie bitten zu befördern, wenn Sie über die Software herrschen.");
		translations.put(ConfigKeys.ASK_UPDATE, "Gefunden neue Version, aktualisieren Sie jetzt?");

		translations.put(ConfigKeys.MSG_ENTER_TEXT, "Bitte geben Sie ein Wort oder einen Satz übersetzt werden.");
		translations.put(ConfigKeys.MSG_NO_LOGS, "Keine Protokolle verfügbar");
		translations.put(ConfigKeys.PERM_CAMERA, "Brauchen Sie Ihre Kamera, um Bild zu nehmen und es so zu übersetzen, erlauben Sie bitte, Ihre bewegliche Kamera zu verwenden.");
		translations.put(ConfigKeys.PERM_INTERNET, "Brauchen Sie für die Übersetzung Serviceleistungen über das Internet Zugang, so erlauben Sie bitte, auf Internet zuzugreifen.");
		translations.put(ConfigKeys.MSG_HERE_SUCCESS, "Hier erfolgreich");
		translations.put(ConfigKeys.MSG_BLOG_SUCCESS, "Blogged erfolgreich");
		translations.put(ConfigKeys.MSG_NO_SNAPSHOT, "Keine Schnappschuß zur Verfügung");
		translations.put(ConfigKeys.MSG_REGISTER_REQUIRED, "Nur registrierte Benutzer können diesen Dienst, genießen Sie bitte zuerst registrieren.");
		translations.put(ConfigKeys.MSG_EDITION_NOTE, "Hinweis: Einige Artikel sind nur für die erweiterte Edition.");
		translations.put(ConfigKeys.MSG_BLOG_SUBJECT, "Bitte geben Sie einen Betreff für Ihr Blog.");
		translations.put(ConfigKeys.MSG_BLOG_CONTENT, "Bitte geben Sie Ihre Blog-Inhalte.");
		translations.put(ConfigKeys.MSG_EMAIL_REGISTERED, "Bitte geben Sie Ihre E-Mail, die Sie auf unserer Webseite registriert.");
		translations.put(ConfigKeys.MSG_CONFIRM_CODE, "Bitte geben Sie Ihre Bestätigungs-Code, das Ihre E-Mail geschickt hat.");
		translations.put(ConfigKeys.MSG_ORDER_NUMBER, "Bitte geben Sie Ihre Auftragsnummer.");
		translations.put(ConfigKeys.ERR_NO_RECOGNITION, "Niemand Anerkennung ist richtig? Sie können unsere Hilfe.");
		// Embedded double quotes are escaped with backslashes so they stay part of the literal;
		// removing a backslash would end the string early and break compilation.
		translations.put(ConfigKeys.MSG_REQUEST_ACCEPTED, "Ihr Antrag angenommen wurde, werden wir Ihnen ein Feedback per E-Mail. Sobald Ihre Anfrage bearbeitet wird, können Sie \"Review\" aus \"My Snapshots\".");
		translations.put(ConfigKeys.ERR_NOT_ENTITLED, "Sorry, Sie sind nicht berechtigt, diese Funktion zu nutzen. Bitte kaufen Sie anderen Ausgabe.");
		translations.put(ConfigKeys.MSG_CHECK_ORDER, "Bitte überprüfen Sie Ihre Bestellung zuerst.");
		translations.put(ConfigKeys.MSG_ORDER_RECORDED, "Ihre Auftragsnummer aufgezeichnet wurde, werden wir ihre Gültigkeit so bald wie möglich überprüfen.");

		// application status
		translations.put(ConfigKeys.LABEL_SYNC, "synchronisieren");
		// Status labels are short lower-case phrases rather than sentences, and LABEL_CHECKING is
		// kept in English.
		translations.put(ConfigKeys.LABEL_PROCESSING, "bearbeitung");
		translations.put(ConfigKeys.LABEL_SEND_LOGS, "senden logs");
		translations.put(ConfigKeys.LABEL_TRANSLATION, "übersetzung");
		translations.put(ConfigKeys.LABEL_REVIEW, "überprüfung");
		translations.put(ConfigKeys.LABEL_SEND_BLOG, "senden blog");
		translations.put(ConfigKeys.LABEL_SEND_REQUEST, "senden anfordern");
		translations.put(ConfigKeys.LABEL_IMAGE_COMPRESS, "bild komprimierung");
		translations.put(ConfigKeys.LABEL_CHECKING, "checking");

		// error messages
		translations.put(ConfigKeys.ERR_LOW_MEMORY, "Geringer Speicherbedarf, schlagen Sie diese Anwendung neu starten.");

		translations.put(ConfigKeys.ERR_UNRECOGNIZED, "Etwas im Schnappschuss nicht erkannt werden kann.");

		translations.put(ConfigKeys.ERR_SYSTEM_FAILURE, "Systemausfall, wenn es weiterhin besteht, wenden Sie sich bitte support@helpdesk.example!");

		translations.put(ConfigKeys.ERR_SYSTEM_BUSY, "System ist jetzt zu tun, versuchen Sie es bitte später noch einmal.");

		translations.put(ConfigKeys.ERR_CAMERA_INIT, "Kann nicht initialisiert die Kamera.");

		translations.put(ConfigKeys.ERR_SNAPSHOT, "Kann nicht Schnappschuß nehmen.");

		translations.put(ConfigKeys.ERR_IMPORT, "Kann nicht Ihr Foto importieren.");

		translations.put(ConfigKeys.ERR_REGION, "Etwas kann nicht erkannt werden, stellen Sie bitte den Klips und stellen Sie sicher, dass alle den grünen Würfel genau sind, was Sie übersetzen wollen.");

		translations.put(ConfigKeys.ERR_TRANSLATE, "Können nicht übersetzt werden.");

		translations.put(ConfigKeys.ERR_INVALID_REGION, "Region muss Klips enthält einige gültigen Worte.");

		// The number 10 exists only in this wording; no limit is checked or enforced in this
		// class.
		translations.put(ConfigKeys.ERR_TRANSLATE_LIMIT, "Sie können weniger als 10 Würfel Übersetzung Zeit.");

		translations.put(ConfigKeys.ERR_NO_RESPONSE, "Keine Antwort");

		translations.put(ConfigKeys.ERR_CONNECTION, "Kann keine Verbindung mit Service übersetzen, überprüfen Sie bitte Ihre Internet-Einstellungen.");

		// This is ERR_SYSTEM_BUSY without its closing "noch einmal", so the two keys hold almost
		// the same sentence and must be reworded together.
		translations.put(ConfigKeys.ERR_SYSTEM_BUSY_SHORT, "System ist jetzt zu tun, versuchen Sie es bitte später.");

		translations.put(ConfigKeys.ERR_INVALID_SNAPSHOT, "Ungültige Snapshot-Daten.");

		translations.put(ConfigKeys.ERR_SYNC_FAILED, "Synchronisieren der Daten ist fehlgeschlagen.");

		translations.put(ConfigKeys.ERR_RESOLUTION, "Überschreiten Sie maximale unterstützte Schnappschuss-Entschlossenheit.");

		// questions
		translations.put(ConfigKeys.ERR_NOT_HANDLED, "Ihr Antrag wurde nicht behandelt.");
		// Although grouped under the questions heading, ERR_NOT_HANDLED and this entry are
		// statements; the ASK_ entries that follow are the ones that end in a question mark.
		translations.put(ConfigKeys.ERR_NOT_RECOGNIZABLE, "Ihr Schnappschuss ist nicht erkennbar. Bitte versuchen Sie, um Ihren Schnappschuss mehr klar, und stellen Sie sicher, dass es chinesische Wörter enthält. Auch nach der Überprüfung Ihrer mobilen, können Sie verlangen, unsere Hilfe für Ihre Schnappschüsse zu erkennen.");

		translations.put(ConfigKeys.ASK_INTERNET, "Rufen Sie Übersetzungsdienst über das Internet?");

		translations.put(ConfigKeys.ASK_RETRY, "Network Versagen, noch einmal versuchen?");

		translations.put(ConfigKeys.ASK_OPEN_BROWSER, "Brauchen Sie die Anwendung verlassen und öffnen Sie Ihren Web-Browser, fortfahren?");

		// This text ends with a newline and ASK_SEND_ANYWAY starts with one, so if the two are
		// ever joined they are separated by a blank line.
		translations.put(ConfigKeys.MSG_WORK_HOURS, "Unsere Arbeitszeiten sind:\n9:00 - 21:00, GMT+8\n");
		translations.put(ConfigKeys.ASK_SEND_ANYWAY, "\nWir dürfen nicht in der Lage, Ihre Anfrage umgehend bearbeiten, weiterhin die Anfrage senden?");

		translations.put(ConfigKeys.ASK_HELP_RECOGNIZE, "Der Snapshot kann nicht erkannt werden. Sie brauchen unsere Hilfe?");

		// menu
		translations.put(ConfigKeys.APP_NAME, "DalriNo");
		// MENU_TITLE holds the same text as the MENU button label but is a separate key, so the
		// two can be changed independently.
		translations.put(ConfigKeys.MENU_TITLE, "Menü");
		translations.put(ConfigKeys.MENU_CAMERA, "Kamera Übersetzung");
		translations.put(ConfigKeys.MENU_VOICE, "Stimme Wörterbuch");
		translations.put(ConfigKeys.MENU_WRITE_BLOG, "Blog Schreiben");
		translations.put(ConfigKeys.MENU_MY_BLOGS, "Mein Blogs");
		translations.put(ConfigKeys.MENU_VERIFY, "Verifikation");
		translations.put(ConfigKeys.MENU_SETTINGS, "Einstellungen");
		translations.put(ConfigKeys.MENU_MANUAL, "Online Manual");
		translations.put(ConfigKeys.MENU_MY_SNAPSHOTS, "Mein Schnappschüsse");

		// dialog titles
		translations.put(ConfigKeys.TITLE_MESSAGE, "Nachricht");
		translations.put(ConfigKeys.TITLE_CONFIRM, "Bestätigen");
		translations.put(ConfigKeys.TITLE_WARNING, "Warnung");
		translations.put(ConfigKeys.TITLE_ERROR, "Fehler");
		translations.put(ConfigKeys.TITLE_INTRO, "Einführung");
		translations.put(ConfigKeys.TITLE_KEY_CARDS, "Schlüsselkarten");

		// settings
		translations.put(ConfigKeys.LABEL_CHINESE_TRANSLATION, "Chinesisch Übersetzung:");
		translations.put(ConfigKeys.LABEL_ENTER_WORDS, "Geben sie ihre worte:");
		translations.put(ConfigKeys.LABEL_INTERFACE, "Interface:");
		translations.put(ConfigKeys.LABEL_KEYBOARD, "Tastatur:");
		translations.put(ConfigKeys.OPTION_WITH_KEYBOARD, "mit der Tastatur");
		translations.put(ConfigKeys.OPTION_NO_KEYBOARD, "keine Tastatur");
		translations.put(ConfigKeys.LABEL_VOICE_SPEED, "Voice Speed:");
		// OPTION_ values are lower-case choice texts for the settings labels; OPTION_YES and
		// OPTION_NO are separate from the capitalised YES and NO button labels near the top.
		translations.put(ConfigKeys.OPTION_NORMAL, "normal");
		translations.put(ConfigKeys.OPTION_SLOW, "langsames");
		translations.put(ConfigKeys.LABEL_SAVE_PHOTO, "Speichern Foto:");
		translations.put(ConfigKeys.OPTION_YES, "ja");
		translations.put(ConfigKeys.OPTION_NO, "nicht");
		translations.put(ConfigKeys.LABEL_RESOLUTION, "Auflösung:");
		translations.put(ConfigKeys.LABEL_LOCATION, "Standort:");
		translations.put(ConfigKeys.LABEL_REGISTERED, "Registriert");

		// verification
		translations
				.put(
						ConfigKeys.MSG_MANUAL_SERVICE,
						"!\n\nJetzt können Sie unsere künstlichen Übersetzungsdienste, das heißt, wenn unser Programm nicht korrekt identifizieren Sie Ihre Fotos, können wir künstlich und übersetzen für Sie, um Ihre Fotos zu identifizieren.");
		// The four literals joined with + form a compile-time constant, so the compiler folds them
		// into one string. Each \n ends a line, giving a heading line and then one line each for
		// plans A, B and C.
		translations.put(ConfigKeys.MSG_PLANS, "Wir haben die folgenden drei pläne:\n" + "Plan A: 10 unterstützung credits -  $4.99\n" + "Plan B: 25 unterstützung credits -  $9.99\n" + "Plan C: 90 unterstützung credits - $29.99");
		translations.put(ConfigKeys.MSG_REGISTER_HINT, "Um mehr Quoten umsonst zu bekommen, schlagen wir Sie stark vor, es nachzuprüfen. Wenn Sie den Überprüfungscode nicht haben, stellen Sie bitte sicher, dass Sie sich mit Ihrer E-Mail-Adresse bei eingeschrieben haben");
		translations.put(ConfigKeys.MSG_REGISTER_EMAIL, "Nach dem Registrieren werden wir den Überprüfungscode an die E-Mail senden, die Sie einschrieben.");
		// LABEL_EMAIL here and LABEL_EMAIL_FIELD in the blog group hold the same text under
		// different keys, so each screen's label can be changed on its own.
		translations.put(ConfigKeys.LABEL_EMAIL, "Email:");
		translations.put(ConfigKeys.LABEL_CONFIRM_CODE, "Bestätigung Code:");
		// The sample order number is display text only; this class validates no order format.
		translations.put(ConfigKeys.HINT_ORDER_EXAMPLE, "zB: 6NJZCWKEIS25\nBitte Abrufen Ihrer Bestellung aus dem Kaufbeleg.");
		translations.put(ConfigKeys.LABEL_ORDER_NUMBER, "Bestell-Nr:");
		translations.put(ConfigKeys.LABEL_SNAPSHOT_KEY, "Snapshot key -");
		translations.put(ConfigKeys.LABEL_ACKNOWLEDGE, "Anerkennung");
		translations.put(ConfigKeys.LABEL_TRANSLATION_COLON, "Übersetzung:");

		// blog
		translations.put(ConfigKeys.LABEL_EMAIL_FIELD, "Email:");
		translations.put(ConfigKeys.LABEL_SUBJECT, "Subjekt:");
		translations.put(ConfigKeys.LABEL_CONTENT, "Inhalt:");

		// language names
		translations.put(ConfigKeys.LANG_KEY_PREFIX + "_en", "Englisch");
		// Each language-name key is LANG_KEY_PREFIX followed by an underscore and a two-letter
		// code. So the German name of a language is found by appending its code, and a code not
		// listed among these five gets no German name from this constructor.
		translations.put(ConfigKeys.LANG_KEY_PREFIX + "_ja", "Japanisch");
		translations.put(ConfigKeys.LANG_KEY_PREFIX + "_ko", "Koreanisch");
		// German's own entry uses the "_de" suffix, matching the code given to super at the top of
		// this constructor.
		translations.put(ConfigKeys.LANG_KEY_PREFIX + "_de", "Deutsch");
		translations.put(ConfigKeys.LANG_KEY_PREFIX + "_fr", "Französisch");
	}
}
