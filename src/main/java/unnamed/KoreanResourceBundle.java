/*
 * Builds the Korean text table for the user interface. The constructor hands the language code
 * "ko" to the TextResources superclass, then fills the inherited translations table with one
 * Korean string per ConfigKeys constant. Every value is a literal. The keys of the final five
 * entries are formed at run time by appending an underscore and a language code to
 * ConfigKeys.LANGUAGE_KEY_PREFIX. All work happens during construction, so the table is complete
 * as soon as the object exists.
 */
package unnamed;

import com.dalrino.j2me.ConfigKeys;
import com.dalrino.j2me.TextResources;

/**
 * The class adds no fields or methods of its own; it contributes only the data loaded in the
 * constructor. Adding a string means adding a put here with a matching ConfigKeys constant.
 */
public class KoreanResourceBundle extends TextResources
{
	/**
	 * Takes no arguments, and each instance fills its table again from the literals below.
	 */
	public KoreanResourceBundle()
	{
		// Java requires the super call to come first. It must also leave the inherited
		// translations field usable, because every put below dereferences it and would otherwise
		// throw a NullPointerException. "ko" is the ISO 639-1 code for Korean, the same suffix
		// used for this language's own name at the end of the constructor.
		super( "ko" );

		// Each put maps one ConfigKeys constant to its display string. Under the usual put
		// semantics of Java's Hashtable and Map, a key written twice keeps only the later value.
		// So if two constants ever shared a value, the entry further down would replace the
		// earlier one without any error.
		translations.put( ConfigKeys.ABOUT, "소개" ); 
		translations.put( ConfigKeys.BUTTON, "버튼" ); 
		translations.put( ConfigKeys.EXIT, "종료" ); 
		translations.put( ConfigKeys.MENU, "메뉴" ); 
		translations.put( ConfigKeys.CAMERA, "카메라" ); 
		translations.put( ConfigKeys.VIEW_LOG, "로그보기" ); 
		translations.put( ConfigKeys.TRANSLATE, "번역" ); 
		translations.put( ConfigKeys.TRY, "시도" ); 
		translations.put( ConfigKeys.CONFIRM, "확인" ); 
		translations.put( ConfigKeys.RECHECK, "다시확인" ); 
		translations.put( ConfigKeys.THIS_BLOG, "이 블로그를" ); 
		translations.put( ConfigKeys.SEND, "보내기" ); 
		translations.put( ConfigKeys.VOICE, "음성" ); 
		translations.put( ConfigKeys.CLICK_VIEW, "클립보기" ); 
		translations.put( ConfigKeys.CAPTURE, "캡쳐" ); 
		translations.put( ConfigKeys.BACK, "뒤로" ); 
		// The "(-)" and "(+)" suffixes are part of the label text and appear on screen with the
		// word, as they also do in the CLEAR_ADD and DELETE entries.
		translations.put( ConfigKeys.ZOOM_OUT, "축소(-)" ); 
		translations.put( ConfigKeys.ZOOM_IN, "확대(+)" ); 
		translations.put( ConfigKeys.YES, "예" ); 
		translations.put( ConfigKeys.NO, "아니오" ); 
		translations.put( ConfigKeys.BINGO, "빙고" ); 
		translations.put( ConfigKeys.REVIEW, "검토" ); 
		translations.put( ConfigKeys.VIEW, "보기" ); 
		translations.put( ConfigKeys.MORE_OPTIONS, "더 많은 옵션" ); 
		translations.put( ConfigKeys.CLEAR_ADD, "클리어(+)" ); 
		translations.put( ConfigKeys.DELETE, "삭제(-)" ); 
		translations.put( ConfigKeys.IMAGE_CROP, "이미지 자르기" ); 
		translations.put( ConfigKeys.IMAGE_MOVE, "이미지 이동" ); 
		translations.put( ConfigKeys.DONE, "했다" ); 
		translations.put( ConfigKeys.IMPORT, "가져오기" ); 
		translations.put( ConfigKeys.REQUEST_HELP, "도움 요청" ); 
		translations.put( ConfigKeys.NEED_PLAN_A, "난 A 계획이 필요" ); 
		translations.put( ConfigKeys.NEED_PLAN_B, "난 B 계획이 필요" ); 
		translations.put( ConfigKeys.NEED_PLAN_C, "난 C 계획이 필요" ); 
		// The embedded double quotes are escaped, so the displayed text contains the quoted button
		// word 확인 while the paragraph stays one string value.
		translations.put( ConfigKeys.CAMERA_TRANSLATE_HELP, "카메라 번역 스냅샷 이내에 귀하의 언어로 중국의 단어를 번역할 수있습니다 스냅샷 번역입니다. 그 열기를 누르십시오 \"확인\"을, 중국 단어의 사진을 촬영 영역을 확인, 그럼 우리가 인식하고 번역이 있어야하고 당신을 위해 그것을 번역!" ); 
		translations.put( ConfigKeys.VOICE_DICTIONARY_HELP, "음성 사전 말하는 중국어, 중국어로 어떤 사람과 의사 소통을보다 효율적으로 가자 단어를 번역하는 사전이다." ); 
		translations.put( ConfigKeys.SNAPSHOT_CAMERA_HELP, "여기 스냅샷 카메라로 찍은 번역 절약, 당신은 다시 돌아올 수 스냅샷, 또는 리뷰의 번역 결과를 번역합니다." ); 
		translations.put( ConfigKeys.BLOG_HELP, "카메라 번역 후, 당신은 중국에 여행 또는 중국어 학습을하는 동안 재미있는 경험이나 큰 영감을 내려 쓸 수있습니다. 보기 자신의 블로그를 여기에." ); 
		translations.put( ConfigKeys.CHANGE_LANG_HELP, "여기에 귀하의 언어로 변경합니다." ); 
		translations.put( ConfigKeys.VIEW_ONLINE_HELP, "여기에 온라인 설명서보기." ); 
		translations.put( ConfigKeys.REGISTER_STEP_HELP, "등록 귀하의 모바일로 두 번째 단계를 확인합니다. 등록 후, 등록되지 않은 사용자보다 더 많은 할당량을 무료로 즐길 수있습니다. 확인 코드를 얻으려면, 당신은 등록의 첫 단계로서 우리의 웹 사이트 www.lensword.example에서 귀하의 이메일 주소를 가진 등록할 수있습니다." ); 
		translations.put( ConfigKeys.ORDER_CONFIRM_HELP, "확인 주문 번호. 확인 후, 우리는 당신이 인식하고 스냅샷을 번역 도와 드릴 수 있습니다." ); 
		// The \n escapes put one key binding per line in the form key - action. The full variant
		// has four lines; the short one below keeps only the first two, capture and back.
		translations.put( ConfigKeys.CONTROLS_HELP_FULL, "OK 또는 5 - 캡처\n왼쪽 또는 0 - 뒤로\n업 - 확대\n아래쪽 - 축소" ); 
		translations.put( ConfigKeys.CONTROLS_HELP_SHORT, "OK 또는 5 - 캡처\n왼쪽 또는 0 - 뒤로" ); 
		// This text has eleven lines. The arrow keys move the clip, 5 changes the clip state, 4,
		// 6, 2 and 8 move the image left, right, up and down, and 1 and 3 zoom.
		translations.put( ConfigKeys.IMAGE_CONTROLS_HELP, "왼쪽 - 클립을 왼쪽으로 이동\n오른쪽 - 클립을 오른쪽으로 이동\n업 - 클립을 위로 이동\n아래쪽 - 클립을 아래로 이동\n크기 조정 5 - 변경 클립 상태\n4 - 이미지를 왼쪽으로 이동\n6 - 이미지를 오른쪽으로 이동\n2 - 이미지를 위로 이동\n8 - 이미지를 아래로 이동\n1 - 확대\n3 - 축소" ); 
		// Here the arrow keys resize the clip horizontally and vertically instead of moving it,
		// and the 1 and 3 lines are absent.
		translations.put( ConfigKeys.IMAGE_CONTROLS_ZOOM_HELP, "왼쪽 - 수평 클립 확대\n오른쪽 - 수평 클립 축소\n업 - 수직 클립 확대\n아래쪽 - 수직 클립 축소\n이사 5 - 변경 클립 상태\n4 - 이미지를 왼쪽으로 이동\n6 - 이미지를 오른쪽으로 이동\n2 - 이미지를 위로 이동\n8 - 이미지를 아래로 이동" ); 
		translations.put( ConfigKeys.CLIP_CONTROLS_HELP, "왼쪽 - 클립을 왼쪽으로 이동\n오른쪽 - 오른쪽으로 이동 클립\n업 - 움직이 클립을\n아래쪽 - 클립을 아래로 이동" ); 
		translations.put( ConfigKeys.CLIP_ZOOM_HELP, "왼쪽 - 수평 클립 확대\n오른쪽 - 수평 클립 축소\n업 - 수직 클립 확대\n아래쪽 - 수직 클립 축소" ); 
		translations.put( ConfigKeys.IMAGE_MOVE_HELP, "왼쪽 - 이미지를 왼쪽으로 이동\n오른쪽 - 이미지를 오른쪽으로 이동\n업 - 이동 이미지\n아래쪽 - 이미지를 아래로 이동" ); 
		translations.put( ConfigKeys.CLIP_RESET_HELP, "U 클립을 재설 정할 수있습니다" ); 
		translations.put( ConfigKeys.HELP_ZERO_PROMPT, "출 판 0 도움을받을 수" ); 
		translations.put( ConfigKeys.UNSUPPORTED_MOBILE, "미안 해요, 당신의 카메라의 번역을 지원하지 않습니다 모바일." ); 
		translations.put( ConfigKeys.SNAPSHOT_ALBUM_HELP, "하지만 당신은 귀하의 사진 앨범에서 스냅샷을 가져올 수있습니다. 참고 :이 제품에 들어, 우리는 320*240 크기로 사진을 가져오기를 지원합니다." ); 
		translations.put( ConfigKeys.UNSUPPORTED_UPLOAD, "죄송합니다, 귀하의 모바일 수없습니다 우리의 사운드 파일을 지원합니다." ); 
		translations.put( ConfigKeys.NEW_VERSION_UPDATE, "새 버전을 발견, 우리가하면 소프트웨어가 종료를 업그레이 드하도록 요청한다." ); 
		translations.put( ConfigKeys.INPUT_CONVERT_HELP, "제발 단어 또는 문장을 입력 변환됩니다." ); 
		translations.put( ConfigKeys.CAMERA_PERMISSION_HELP, "카메라가 사진을 찍을 필요가 번역, 그래서 귀하의 모바일 카메라를 사용할 수 있도록하시기 바랍니다." ); 
		translations.put( ConfigKeys.INTERNET_ACCESS_HELP, "인터넷을 통해, 그래서 인터넷에 액세스할 수 있도록하시기 바랍니다 번역 서비스에 액세스해야합니다." ); 
		translations.put( ConfigKeys.REGISTER_SUCCESS, "등록이 성공적으로" ); 
		translations.put( ConfigKeys.BLOG_SUCCESS, "블로그를 성공적으로" ); 
		translations.put( ConfigKeys.SNAPSHOT_UNAVAILABLE, "스냅샷을 사용할 수 없음" ); 
		translations.put( ConfigKeys.REGISTER_FIRST, "먼저 등록을하시기 바랍니다 본 서비스를 즐길 수있는 유일한 등록된 사용자입니다." ); 
		translations.put( ConfigKeys.NOTE_PREMIUM, "참고 : 일부 상품 고급 제품에 대해서만 작동." ); 
		translations.put( ConfigKeys.BLOG_TITLE_HINT, "여러분의 블로그 제목을 입력하세요." ); 
		translations.put( ConfigKeys.BLOG_CONTENT_HINT, "귀하의 블로그 내용을 입력하십시오." ); 
		translations.put( ConfigKeys.EMAIL_HINT, "제발 저희 웹 사이트에 등록하신 이메일을 입력하세요." ); 
		translations.put( ConfigKeys.VERIFY_SENT, "하시기 바랍니다 귀하의 이메일로 전송되었습니다 확인 코드를 입력하십시오." ); 
		translations.put( ConfigKeys.ORDER_NUMBER_HINT, "귀하의 주문 번호를 입력하십시오." ); 
		translations.put( ConfigKeys.CONFIRM_HELP_REQUEST, "누구도 인정이 정확한지? 당신은 우리의 도움을 요청할 수 있습니다." ); 
		// The escaped quoted words match the values stored for REVIEW and MY_SNAPSHOT, so the
		// message names the same labels the user sees.
		translations.put( ConfigKeys.FEEDBACK_NOTICE, "귀하의 요청이 수락된, 우리가 당신에게 이메일을 통해 피드백을 줄 것이다. 일단 귀하의 요청이 처리를 \"검토\"그것은에서 \"내 스냅샷\"." ); 
		translations.put( ConfigKeys.FEATURE_UNAVAILABLE, "죄송합니다, 당신은이 기능을 사용할 수 없습니다. 제발 다른 버전을 구입하십시오." ); 
		translations.put( ConfigKeys.CHECK_ORDER_FIRST, "먼저 주문을 확인합니다." ); 
		translations.put( ConfigKeys.ORDER_RECORDED, "주문 번호가 기록되었습니다, 우리는 가능한 한 빨리 그 유효성을 검사합니다." ); 
		translations.put( ConfigKeys.SYNC, "동기화" ); 
		translations.put( ConfigKeys.PROCESS, "처리" ); 
		translations.put( ConfigKeys.SEND_LOG, "로그 전송" ); 
		translations.put( ConfigKeys.TRANSLATE_ACTION, "번역" ); 
		translations.put( ConfigKeys.CONFIRM_ACTION, "확인" ); 
		translations.put( ConfigKeys.SEND_BLOG, "블로그 보내기" ); 
		translations.put( ConfigKeys.SENDING_REQUEST, "요청을 보내는" ); 
		translations.put( ConfigKeys.COMPRESSED_IMAGE, "압축 이미지" ); 
		translations.put( ConfigKeys.CHECKIN, "체크인" ); 
		translations.put( ConfigKeys.AUTHOR_MEMORY_NOTE, "저가의 메모리, 당신은이 응용 프로그램을 다시 시작하는 것이 좋습니다" ); 
		translations.put( ConfigKeys.SNAPSHOT_NOT_RECOGNIZED, "Sth. 에서 스냅샷을 인식되지 않을 수있습니다" ); 
		translations.put( ConfigKeys.SYSTEM_FAILURE, "시스템 실패, 만약 그것을 계속 support@lensword.example 연락하시기 바랍니다!" ); 
		translations.put( ConfigKeys.SYSTEM_NOW_BUSY, "시스템 지금, 나중에 다시 시도해 보시기 바랍니다 바쁘게 살고있다." ); 
		translations.put( ConfigKeys.CAMERA_INIT_FAILED, "카메라를 초기화할 수 없습니다" ); 
		translations.put( ConfigKeys.SNAPSHOT_RETRIEVE_FAILED, "스냅샷을 데려갈 수 없어" ); 
		translations.put( ConfigKeys.PHOTO_IMPORT_FAILED, "귀하의 사진을 가져올 수없습니다" ); 
		translations.put( ConfigKeys.ZOOM_HINT, "뭔가 클립을 조정하고 모든 녹색 조각 어떻게 번역하고 싶은 정확하게되어 있는지 확인하시기 바랍니다 인식되지 않을 수있습니다." ); 
		translations.put( ConfigKeys.CANNOT_TRANSLATE, "번역될 수없습니다" ); 
		// Ends with a colon, like the captions further down, so the text reads as a lead-in to a
		// value shown after it.
		translations.put( ConfigKeys.VALID_PERIOD, "클립 영역을해야하는 몇 가지 단어가 포함된 유효 기간 :" ); 
		translations.put( ConfigKeys.TEN_MINUTE_LIMIT, "당신은 시간 미만 10 큐브 하나를 번역할 수있습니다" ); 
		translations.put( ConfigKeys.NO_RESPONSE, "반응 없음" ); 
		translations.put( ConfigKeys.NETWORK_SETUP_FAILED, "서비스를 번역하십시오 인터넷 설정을 확인와 연결을 설정할 수없습니다." ); 
		translations.put( ConfigKeys.SYSTEM_RETRY, "시스템 지금, 나중에 그것을 시도해 보시기 바랍니다 바쁘게 살고있다." ); 
		translations.put( ConfigKeys.BAD_SNAPSHOT_DATA, "잘못된 스냅샷 데이터를" ); 
		translations.put( ConfigKeys.DATA_SYNC_FAILED, "데이터 동기화 실패" ); 
		translations.put( ConfigKeys.MAX_TOLERANCE_SNAPSHOT, "초과하는 최대 해상도를 지원하는 스냅샷" ); 
		translations.put( ConfigKeys.REQUEST_NOT_PROCESSED, "귀하의 요청이 처리되지 않았습니다." ); 
		translations.put( ConfigKeys.SNAPSHOT_NOT_RECOGNIZED_HELP, "귀하의 스냅샷이 인식할 수 없습니다. 귀하의 스냅샷을 좀 더 명확하게 시도하고 그것은 중국 단어를 포함되어 있는지 확인하십시오. 또, 귀하의 모바일을 확인 후, 당신은 당신의 스냅샷을 인식 우리의 도움을 요청할 수 있습니다." ); 
		translations.put( ConfigKeys.PHONE_VIA_INTERNET, "인터넷을 통한 전화 통역 서비스는?" ); 
		translations.put( ConfigKeys.NETWORK_RETRY, "네트워크 실패, 다시 시도?" ); 
		translations.put( ConfigKeys.WEB_BROWSER_PROMPT, "응용 프로그램을 종료해야하는 웹 브라우저를 계속 열?" ); 
		translations.put( ConfigKeys.UPGRADE_PROMPT, "발견의 새로운 버전을 지금 업그레이드?" ); 
		// This value ends with a newline and REQUEST_PROMPT begins with one, so if the two are
		// shown one after the other, a line break separates them. The hours are plain text, not a
		// parsed time.
		translations.put( ConfigKeys.BUSINESS_HOURS, "저희 근무 시간은 :\n9:00 - 21:00, 그리니치 표준시 +8\n" ); 
		translations.put( ConfigKeys.REQUEST_PROMPT, "\n우리는 신속하게 귀하의 요청을 처리할 수 아닐지 모르지만, 요청을 보낼 수있는 건가?" ); 
		translations.put( ConfigKeys.SNAPSHOT_HELP_PROMPT, "스냅샷을 인식하실 수 없습니다. 당신은 우리의 도움이 필요하십니까?" ); 
		translations.put( ConfigKeys.APP_NAME, "DalriNo" ); 
		translations.put( ConfigKeys.MENU_LABEL, "메뉴" ); 
		translations.put( ConfigKeys.CAMERA_TRANSLATE, "카메라 번역" ); 
		translations.put( ConfigKeys.VOICE_DICTIONARY, "음성 사전" ); 
		translations.put( ConfigKeys.WRITING_BLOG, "Writting 블로그" ); 
		translations.put( ConfigKeys.MY_BLOG, "내 블로그" ); 
		translations.put( ConfigKeys.OK, "확인" ); 
		translations.put( ConfigKeys.SETTINGS, "설정" ); 
		translations.put( ConfigKeys.ONLINE_MANUAL, "온라인 설명서" ); 
		translations.put( ConfigKeys.MY_SNAPSHOT, "내 스냅샷" ); 
		translations.put( ConfigKeys.MESSAGE, "메시지" ); 
		translations.put( ConfigKeys.CONFIRM_TITLE, "확인" ); 
		translations.put( ConfigKeys.WARNING, "경고" ); 
		translations.put( ConfigKeys.ERROR, "오류" ); 
		translations.put( ConfigKeys.ABOUT_COMPANY, "회사 소개" ); 
		translations.put( ConfigKeys.KEYPAD, "키지도" ); 
		// Most values from here on end with a colon, marking them as captions placed before an
		// input or a value. Option words such as NORMAL, SLOW and NONE have no colon.
		translations.put( ConfigKeys.CHINESE_TRANSLATE_LABEL, "중국어로번역:" ); 
		translations.put( ConfigKeys.WORD_INPUT_LABEL, "단어 입력:" ); 
		translations.put( ConfigKeys.INTERFACE_LANGUAGE, "인터페이스 언어:" ); 
		translations.put( ConfigKeys.KEYBOARD, "키보드:" ); 
		translations.put( ConfigKeys.USING_KEYBOARD, "키보드를 사용하여" ); 
		translations.put( ConfigKeys.KEYBOARD_ONLY, "키보드를" ); 
		translations.put( ConfigKeys.SPEED_VOICE, "속도 음성:" ); 
		translations.put( ConfigKeys.NORMAL, "정상" ); 
		translations.put( ConfigKeys.SLOW, "느리게" ); 
		translations.put( ConfigKeys.SAVED_SNAPSHOT, "저장 스냅샷:" ); 
		translations.put( ConfigKeys.YES_SHORT, "예" ); 
		translations.put( ConfigKeys.NONE, "없음" ); 
		translations.put( ConfigKeys.ZOOM_LABEL, "해상도:" ); 
		translations.put( ConfigKeys.LOCATION, "위치:" ); 
		translations.put( ConfigKeys.REGISTERED, "등록된" ); 
		// The value opens with an exclamation mark and two newlines, so it reads as a continuation
		// placed after other text.
		translations.put( ConfigKeys.LEGAL_NOTICE, "!\n\n이제 당신은 인위적으로, 우리의 프로그램이 제대로 사진을 확인할 수없는 경우, 즉, 우리의 인공 번역 서비스를 할 수 구입할 수 있으며, 사진을 식별할 수 있도록 번역." ); 
		// The plan letters and dollar prices are plain text, not format placeholders. Editing a
		// price here changes only what is displayed.
		translations.put( ConfigKeys.PLANS, "우리는 다음 세 가지 계획을 가지고:\nPlan A: 10 기회 도움을 얻으려면 -  $4.99\nPlan B: 25 기회 도움을 얻으려면 -  $9.99\nPlan C: 90 기회 도움을 얻으려면 - $29.99" ); 
		translations.put( ConfigKeys.MORE_QUOTA, "무료에 대한 더 많은 할당량을 얻으려면, 우리는 강하게 당신이 그것을 확인하는 것이 좋습니다. 만약 당신이 귀하의 이메일 주소로 등록되어 있는지 확인하십시오 확인 코드를 사용하지" ); 
		translations.put( ConfigKeys.AFTER_REGISTER, "등록 후, 우리는 이메일로 등록 확인 코드를 보내드립니다." ); 
		translations.put( ConfigKeys.EMAIL_PROMPT, "이메일:" ); 
		translations.put( ConfigKeys.VERIFY_CODE, "검증코드:" ); 
		translations.put( ConfigKeys.ORDER_EXAMPLE, "예 : 6NJZCWKEIS25\n구입 영수증에서 귀하의 주문 번호를 검색 해 주십 지오." ); 
		translations.put( ConfigKeys.ORDER_ID, "주문ID:" ); 
		translations.put( ConfigKeys.MAIN_STATUS, "주요 현황 -" ); 
		translations.put( ConfigKeys.RECOGNITION, "인식" ); 
		translations.put( ConfigKeys.TRANSLATE_LABEL, "번역:" ); 
		translations.put( ConfigKeys.EMAIL_COLON, "이메일:" ); 
		translations.put( ConfigKeys.TITLE_LABEL, "제목:" ); 
		translations.put( ConfigKeys.CONTENT_LABEL, "콘텐츠:" ); 
		// These keys are built by concatenation: with a prefix P, this one becomes P followed by
		// "_en". A caller can find a language's display name from the prefix, an underscore and
		// the two-letter code, and the code must match exactly for the lookup to hit.
		translations.put( ConfigKeys.LANGUAGE_KEY_PREFIX + "_en", "영어" ); 
		translations.put( ConfigKeys.LANGUAGE_KEY_PREFIX + "_ja", "일본어" ); 
		// Names Korean itself, using the same "ko" code passed to the superclass constructor.
		translations.put( ConfigKeys.LANGUAGE_KEY_PREFIX + "_ko", "한국어" ); 
		translations.put( ConfigKeys.LANGUAGE_KEY_PREFIX + "_de", "독일의" ); 
		translations.put( ConfigKeys.LANGUAGE_KEY_PREFIX + "_fr", "프랑스의" ); 
	}
}
