/*
 * Supplies the Japanese text for the interface. The constructor passes the code "ja" to
 * TextResources and then fills the inherited translations table, pairing each ConfigKeys constant
 * with a display string. All the work happens in the constructor, so an instance holds every entry
 * as soon as it is built, and nothing in this class reads the table back. Most keys are ConfigKeys
 * constants, but the language names at the end use keys built at run time from
 * ConfigKeys.LangPrefix.
 */
package unnamed;

import com.dalrino.j2me.ConfigKeys;
import com.dalrino.j2me.TextResources;

public class JapaneseStrings extends TextResources {

    public JapaneseStrings() {
        // Java runs the superclass constructor before any put below, so the language code is set
        // before entries are added. Each put stores one key and string pair. If two keys compared
        // equal, the later put would decide the stored text under the usual map semantics.
        super("ja");
        translations.put(ConfigKeys.IntroTxt, "はじめに");
        translations.put(ConfigKeys.KeyTxt, "鍵");
        translations.put(ConfigKeys.QuitTxt, "終了");
        translations.put(ConfigKeys.MinimType1Txt, "メニュー");
        translations.put(ConfigKeys.MinimType2Txt, "カメラ");
        translations.put(ConfigKeys.MinimType3Txt, "ログ");
        // The ten MinimSnap entries run from 1 to 10 without gaps. Their values are short action
        // labels, and the tenth means back.
        translations.put(ConfigKeys.MinimSnap1Txt, "翻訳");
        translations.put(ConfigKeys.MinimSnap2Txt, "再試行");
        translations.put(ConfigKeys.MinimSnap3Txt, "確認");
        translations.put(ConfigKeys.MinimSnap4Txt, "再確認");
        translations.put(ConfigKeys.MinimSnap5Txt, "ブログ");
        translations.put(ConfigKeys.MinimSnap6Txt, "送る");
        translations.put(ConfigKeys.MinimSnap7Txt, "音声");
        translations.put(ConfigKeys.MinimSnap8Txt, "見せるClip");
        translations.put(ConfigKeys.MinimSnap9Txt, "写真");
        translations.put(ConfigKeys.MinimSnap10Txt, "後ろ");
        // MinimZoomTxt holds the zoom-out label, while ZoominTxt holds the zoom-in label.
        translations.put(ConfigKeys.MinimZoomTxt, "ズームアウト");
        translations.put(ConfigKeys.ZoominTxt, "ズームイン");
        translations.put(ConfigKeys.MinimSnapMoreSubTxt1, "はい");
        translations.put(ConfigKeys.MinimSnapMoreSubTxt2, "いいえ");
        translations.put(ConfigKeys.MinimSnapMoreTxt, "ディテール");
        translations.put(ConfigKeys.MinimBackLeftSubTxt, "レビュー");
        translations.put(ConfigKeys.SearchTxt, "調べる");
        translations.put(ConfigKeys.MultiMeanTxt, "多くの选択肢");
        // The (+) and (-) suffixes are part of the displayed text, so the two clear labels differ
        // only by that sign.
        translations.put(ConfigKeys.MinimBackRightSubTxt1, "クリア(+)");
        translations.put(ConfigKeys.MinimBackRightSubTxt2, "クリア(-)");
        // MoveImageTxt holds the text for cropping the image, and ImageMdTxt holds the text for
        // moving it.
        translations.put(ConfigKeys.MoveImageTxt, "画像を切り抜く");
        translations.put(ConfigKeys.ImageMdTxt, "画像を移動する");
        translations.put(ConfigKeys.CompleteTxt, "完成した");
        translations.put(ConfigKeys.TypeInTxt, "輸入");
        translations.put(ConfigKeys.HelpTxt, "援助");

        // The three plan labels A, B and C line up with the three plans listed in
        // BodyDirectTxtTitle2, so the two places must change together.
        translations.put(ConfigKeys.NoHeadTxt1, "私はAプランが必要です");
        translations.put(ConfigKeys.NoHeadTxt2, "私はBプランが必要です");
        translations.put(ConfigKeys.NoHeadTxt3, "私はCプランが必要です");

        translations.put(ConfigKeys.IntroBodyTxtJa, "カメラ翻訳とは, 中国語の語彙を写真撮って、日本語に翻訳できることである。まず、カメラを電源ONする。それから、 翻訳したい内容をカメラの液晶に写って、\"OK\"ボタンを押して写真を撮る。 そして、カメラは写真を撮った範囲内の内容を確認し,日本語に翻訳する。");
        translations.put(ConfigKeys.MultiDicBodyTxtJa, "音声辞書とは, 中国人とのコミュニケーションをより効率的にするために開発された日本語の言葉を中国語の発音に変更することができるシステムである。");
        translations.put(ConfigKeys.MultiEditBodyTxtJa, "ここに撮影された写真を保存して, 再利用できる。");
        translations.put(ConfigKeys.MultiPic, "ここでは、中国での旅行や中国語学習の中に面白い体験や素晴らしいインスピレーションを書き留めることができる。");
        translations.put(ConfigKeys.MultiTransBodyTxtJa,"ここにあなたの言語に変更します。");
        translations.put(ConfigKeys.MultiBlogBodyTxtJa,"ここで、オンラインメニューが閲覧できる。");
        translations.put(ConfigKeys.MinimBigSnap,"登録のお使いの携帯として2番目のステップを確認する。登録後、より多くの無料クォータを楽しむことができる。ご登録コードを取得後, 登録の最初のステップには, 弊社のWeb上にごメールアドレスを登録することができる。弊社のWebサイト：www.photolingo.example");
        // Key-map help is stored as one string whose lines are split only by \n. Each line pairs a
        // key with its action; for example, the first of these four lines maps OK or 5 to capture.
        translations.put(ConfigKeys.SnapNavText,"OKまたは5 - キャプチャ\n左または0 - 後ろ\nアップ - ズームイン\n下 - ズームアウト");

        translations.put(ConfigKeys.SearchNavText,"OKまたは5 - キャプチャ\n左または0 - 後ろ");
        // Eleven lines. The four arrow keys move the clip, 5 switches the clip to resizing, 4, 6,
        // 2 and 8 move the image, and 1 and 3 zoom.
        translations.put(ConfigKeys.MoveBoxTxt,"左 - クリップを左に移動する\n右 - クリップを右に移動する\nアップ - クリップを上に移動する\n下 - クリップを下に移動する\n5 - クリップステータスを変更、サイズ変更\n4 - 画像を左に移動する\n6 - 画像を右に移動する\n2 - 画像を上に移動する\n8 - 画像を下に移動する\n1 - ズームイン\n3 - ズームアウト");
        // Nine lines, the resize counterpart of MoveBoxTxt. The arrows grow or shrink the clip, 5
        // switches back to moving, the image keys are the same, and there are no zoom lines.
        translations.put(ConfigKeys.SizeBoxTxt,"左 - 水平方向にクリップを拡大する\n右 - 水平方向にクリップを縮小する\nアップ - 垂直方向にクリップを拡大する\n下 - 垂直方向にクリップを縮小する\n5 - クリップステータスを変更、移動する\n4 - 画像を左に移動する\n6 - 画像を右に移動する\n2 - 画像を上に移動する\n8 - 画像を下に移動する");
        // FixedBox and FixedSBox repeat only the four arrow-key lines of MoveBoxTxt and
        // SizeBoxTxt, without the image or mode keys.
        translations.put(ConfigKeys.FixedBox, "左 - クリップを左に移動する\n右 - クリップを右に移動する\nアップ - クリップを上に移動する\n下 - クリップを下に移動する");
        translations.put(ConfigKeys.FixedSBox, "左 - 水平方向にクリップを拡大する\n右 - 水平方向にクリップを縮小する\nアップ - 垂直方向にクリップを拡大する\n下 - 垂直方向にクリップを縮小する");
        translations.put(ConfigKeys.ImageMdTxtJa, "左 - 画像を左に移動する\n右 - 画像を右に移動する\nアップ - 画像を上に移動する\n下 - 画像を下に移動する");
        translations.put(ConfigKeys.ResetClip, "クリップをリセットすることができる");
        // The escaped quotes make the displayed text show 0 in quotation marks.
        translations.put(ConfigKeys.ResetTgl, "\"0\"を押して");
        translations.put(ConfigKeys.NoSnapIntro, "申し訳ございません,お使いの携帯はカメラ翻訳機能をサポートしません。");
        // The 320*240 photo size appears only as text here; nothing in this class checks image
        // dimensions.
        translations.put(ConfigKeys.NoSnapDesc, "しかし,アルバムから写真を一枚インポートすることができる。注： 写真のサイズは320*240以内に設定してください。");
        translations.put(ConfigKeys.NoSnapError,"申し訳ありません, お使いの携帯はサウンドファイル機能をサポートしないかもしれません。");
        translations.put(ConfigKeys.VerInfoTxt, "が, ソフトウェアを終了するときに、新しいバージョンにアップグレードする可能。");
        translations.put(ConfigKeys.XYTxt, "ここに、ご翻訳されたい単語やセンテンスを入力してください。");
        translations.put(ConfigKeys.NoLogTxt, "ログ記録無し");
        translations.put(ConfigKeys.NoSnapError_, "お使いのカメラ撮影する必要があると変換するので, あなたの携帯電話のカメラを使用できるようにしてください。");
        translations.put(ConfigKeys.HelpTxt1, "インターネットを介して, そのため, アクセスインターネットに許可してください翻訳サービスにアクセスする必要がある。");
        translations.put(ConfigKeys.AddedTxt, "登録が正常に");
        translations.put(ConfigKeys.AddedTxt1, "ブログが正常に");
        translations.put(ConfigKeys.HBotTxt, "いいえスナップショットを利用可能");
        translations.put(ConfigKeys.HBotTxt_,"最初に登録してください, このサービスを楽しむことができますのみが登録されたユーザー。");
        translations.put(ConfigKeys.intro_bottom_text, "注：一部の商品詳細版のみのために働く。");
        translations.put(ConfigKeys.InputBlog, "あなたのブログの件名を入力します。");
        translations.put(ConfigKeys.InputBodyBlog, "あなたのブログのコンテンツを入力します。");
        translations.put(ConfigKeys.InputDelateBlog, "あなたが削除を弊社のWebサイト上で登録しているあなたのメールアドレスを入力します。");
        translations.put(ConfigKeys.InputActiveCodeBlog, "してくださいにあなたのメールアドレスに送信されている確認コードを入力します。");
        // progress messages
        translations.put(ConfigKeys.CreateTxt, "同期中");
        // Each progress label ends in a word meaning "in progress", so they read as ongoing
        // states.
        translations.put(ConfigKeys.LoadTxt, "処理中");
        translations.put(ConfigKeys.Log2Txt, "ログ送信中");
        translations.put(ConfigKeys.SendTxt, "翻訳中");

        translations.put(ConfigKeys.SnapSubTxt, "検証中");
        translations.put(ConfigKeys.Snap2Txt, "ブログ送信中");
        translations.put(ConfigKeys.More2Txt, "要望送信中");
        translations.put(ConfigKeys.BackRight2Txt, "圧縮画像中");
        translations.put(ConfigKeys.DicMatchTxt, "検査中");
        // error and prompt messages
        translations.put(ConfigKeys.OutOfMemoryTxt, "メモリ不足, アプリケーションを再起動してください。");
        translations.put(ConfigKeys.PartUnrecognizedTxt, "スナップショットの写真の一部が認識することはできません。");
        translations.put(ConfigKeys.SystemErrorTxt, "システムエラー！解決されない場合は, support@photolingo.exampleまでお問い合わせください！");
        translations.put(ConfigKeys.SystemBusyTxt, "システムは込んでいます。 後でもう一度試してみてください。");
        translations.put(ConfigKeys.CameraOpenErrorTxt, "カメラが開けません。");
        translations.put(ConfigKeys.SnapshotErrorTxt, "スナップショットを取ることができません。");
        translations.put(ConfigKeys.ImportErrorTxt, "写真インポートができません。");
        translations.put(ConfigKeys.RecognizeErrorTxt, "内容認識できません。 クリップを調整して、緑のキューブ内のすべて内容はご翻訳されたい内容であることをもう一度ご確認ください。");
        translations.put(ConfigKeys.TranslateErrorTxt, "翻訳できません。");
        translations.put(ConfigKeys.ClipNoWordsTxt, "クリップ領域にをする必要がありますいくつかの有効な単語が含まれて");
        // The ten-character limit is only stated in this message; no length check happens here.
        translations.put(ConfigKeys.CharLimitTxt, "一回は10文字しか翻訳できます。");
        translations.put(ConfigKeys.NoResponseTxt, "応答がない");
        translations.put(ConfigKeys.ConnectionErrorTxt, "サービスの変換, お使いのインターネット接続設定を確認すると接続を確立できません。");
        translations.put(ConfigKeys.ServerBusyTxt, "システムは, 後で試してみてください。ビジー状態です。");
        translations.put(ConfigKeys.InvalidSnapshotTxt, "無効なスナップショットデータ");
        translations.put(ConfigKeys.SyncFailedTxt, "データの同期化に失敗しました");
        translations.put(ConfigKeys.MaxResolutionTxt, "最大解像度を超えました。");
        translations.put(ConfigKeys.NetworkPromptTxt, "インターネット経由で電話翻訳サービス？");
        translations.put(ConfigKeys.NetworkErrorTxt, "ネットワーク障害, もう一度試してください。");
        translations.put(ConfigKeys.OpenBrowserTxt, "アプリケーションを終了する必要があるし, Webブラウザ, 引き続きオープン？");
        translations.put(ConfigKeys.UpgradeTxt, "新しいバージョンが見つかりました。只今すぐアップグレードしますか？");
        // This value is a Latin-script name kept untranslated, unlike the other entries.
        translations.put(ConfigKeys.IntroSubTxtJa, "PhotoLingo");
        // NaviName1Txt to NaviName10Txt are the ten navigation names. NaviName1Txt has the same
        // text as MinimType1Txt.
        translations.put(ConfigKeys.NaviName1Txt, "メニュー");
        translations.put(ConfigKeys.NaviName2Txt, "カメラ翻訳");
        translations.put(ConfigKeys.NaviName3Txt, "音声辞書");
        translations.put(ConfigKeys.NaviName4Txt, "ブログ");
        translations.put(ConfigKeys.NaviName5Txt, "マイブログ");
        translations.put(ConfigKeys.NaviName6Txt, "検証");
        translations.put(ConfigKeys.NaviName7Txt, "設定");
        translations.put(ConfigKeys.NaviName8Txt, "取り扱い説明書");
        translations.put(ConfigKeys.NaviName9Txt, "マイ写真");
        translations.put(ConfigKeys.NaviName10Txt, "メッセージ");

        translations.put(ConfigKeys.LD05Txt, "確認する");
        translations.put(ConfigKeys.LD06Txt, "アラーム");
        translations.put(ConfigKeys.LD07Txt, "エラー");

        // Intro2Txt carries the same text as IntroTxt under a separate key.
        translations.put(ConfigKeys.Intro2Txt, "はじめに");
        translations.put(ConfigKeys.XYBoxTxt, "キーマップ");
        // These labels end in a colon because they precede an input or a setting value.
        translations.put(ConfigKeys.InputInstrJaTop, "中国語の翻訳:");
        translations.put(ConfigKeys.InputInstrJa, "あなたの言葉を入力:");
        translations.put(ConfigKeys.Config4Top, "画面の言語:");
        translations.put(ConfigKeys.Config4InstrTxt, "キーボード:");
        translations.put(ConfigKeys.Config5, "キーボードを利用する");
        translations.put(ConfigKeys.Config6, "キーボードなし");
        // Each setting has a Top label followed by its choices. For example, Config7 pairs the
        // speed label with "normal" and "slow", and Config8 pairs photo saving with yes and no.
        translations.put(ConfigKeys.Config7Top, "音速:");
        translations.put(ConfigKeys.Config7Mid, "正常");
        translations.put(ConfigKeys.Config7Bottom, "遅い");
        translations.put(ConfigKeys.Config8Top, "写真の保存:");
        translations.put(ConfigKeys.Config8Mid, "はい");
        translations.put(ConfigKeys.Config8Bottom, "否");
        translations.put(ConfigKeys.Config9Top, "解像度:");
        translations.put(ConfigKeys.Config10Top, "場所:");
        translations.put(ConfigKeys.BodyDirectTxt, "に登録済み");
        // The parentheses only group the concatenation, so one string is stored. It starts with
        // "!" followed by two line breaks, which puts a blank line before the body text.
        translations.put(ConfigKeys.BodyDirectTxtTitle, ("!" + "\n" + "\n" + "今、あなたは人為的に、我々のプログラムが正常にあなたの写真を識別することができない場合は、されていることを、我々が作った人工の翻訳サービスを我々はできる購入することができますあなたの写真を識別するために変換されます。"));
        // Concatenation with \n yields four lines: a heading, then plans A, B and C, each with its
        // count and dollar price.
        translations.put(ConfigKeys.BodyDirectTxtTitle2, "我々は、次の3つの計画を持っている:" + "\n" + "Plan A: 10人の支援の機会 -  $4.99" + "\n" + "Plan B: 25人の支援の機会 -  $9.99" + "\n" + "Plan C: 90人の支援の機会 - $29.99");
        translations.put(ConfigKeys.BodyDirectTxtTitle3, "より多くのサービスを御利用できるように、当システムを認定することをお勧めする。登録番号がない場合は、下記Webサイトにてご登録されているかどうかをご確認ください");
        translations.put(ConfigKeys.BodyDirectTxtSMS, "登録完了の際に、お客様の登録Eメールに使用する検証コードをご送信する。");
        // The parenthesised notes on these field labels mark email and code as required and the
        // order ID as filled in after purchase.
        translations.put(ConfigKeys.NeedtoReg1Txt, "電子メール (を入力する必要があります):");
        translations.put(ConfigKeys.NeedtoReg2Txt, "コード (を入力する必要があります):");
        translations.put(ConfigKeys.NeedtoReg3Txt, "注文ID (購入した後):");

        // KT_TITLE_1 ends with " -" and KT_TITLE_3 with a full-width colon, so each reads as a
        // prefix to the text shown after it.
        translations.put(ConfigKeys.KT_TITLE_1, "スナップショット -");
        translations.put(ConfigKeys.KT_TITLE_2, "認識");
        translations.put(ConfigKeys.KT_TITLE_3, "翻訳：");
        translations.put(ConfigKeys.KT_REQ_EMAIL, "電子メール (お客様のアカウント):");

        // Subject and message labels carry the same required-field note as the registration
        // fields.
        translations.put(ConfigKeys.KT_REQ_SUBJ, "主題 (を入力する必要があります):");
        translations.put(ConfigKeys.KT_REQ_MSG, "内容 (を入力する必要があります):");

        // language display names, keyed by prefix and language code
        String us_text = ConfigKeys.LangPrefix + "_en";
        // Worked example: for the prefix P held in ConfigKeys.LangPrefix, the key here is P
        // followed by "_en", and it maps to the Japanese word for English. The five codes en, ja,
        // ko, de and fr each follow this pattern, and each local variable is used only once.
        translations.put(us_text, "英語");

        String jp_text = ConfigKeys.LangPrefix + "_ja";
        translations.put(jp_text, "日本語");

        String kr_text = ConfigKeys.LangPrefix + "_ko";
        translations.put(kr_text, "韓国語");

        String de_text = ConfigKeys.LangPrefix + "_de";
        translations.put(de_text, "ドイツ語");

        // Adding another language name means adding one more key built from the prefix and that
        // language's code, plus its put.
        String fr_text = ConfigKeys.LangPrefix + "_fr";
        translations.put(fr_text, "フランス語");
    }
}
