/*
 * Supplies the localized texts for the login, registration, agreement, account-binding,
 * password-change and login-mode screens, with one enum constant per language. The enum body
 * declares each getter with an English text, or with an empty string taken from getDefaultText.
 * Each language constant overrides, in its own class body, only the getters it translates, so any
 * getter it leaves out falls back to that English or empty default. The enum holds no mutable
 * state and needs no call order: a caller holds a constant and reads whichever getters its screen
 * needs. appLoginLangEN has no body and returns exactly the enum-body texts.
 */
package com.beldelin.platform.android;

/**
 * Each constant with a brace body is compiled as its own anonymous subclass. For those constants
 * getClass() is not BeldelinLoginLang.class, while getDeclaringClass() still is; appLoginLangEN
 * has no body and is a plain instance. The getters are package-private and non-final, so only code
 * in this package can call them, and only the constant bodies below can override them. A new
 * getter declared here with an English default is picked up at once by every constant that does
 * not override it.
 */
public enum BeldelinLoginLang
{
	/**
	 * This Traditional Chinese set overrides every instance getter declared in the enum body,
	 * including the three agreement texts and the four login-mode texts. As a result, no call on
	 * this constant reaches the English defaults or getDefaultText. A getter added to the enum
	 * later would be the first one here to fall back to English.
	 */
	appLoginLangTW { // 繁體中文

		/* -----------form dialog----------- */

		@Override
		String getLoginTitle()
		{
			// Returns a fixed title rather than a translated phrase. Only this constant and
			// appLoginLangVN give getLoginTitle non-empty text. Every other constant gets an empty
			// title, either from getDefaultText or, for appLoginLangTR, from its own empty
			// override.
			return "Yahoo";
		}

		@Override
		String getGuestButtonHint()
		{
			return "遊客";
		}

		@Override
		String getRegisterText()
		{
			return "帳號註冊";
		}

		@Override
		String getAccountLabel()
		{
			return "帳號";
		}

		@Override
		String getAccountHint()
		{
			return "多個字符或郵箱";
		}

		@Override
		String getPasswordLabel()
		{
			return "密碼";
		}

		@Override
		String getPasswordHint()
		{
			return "請輸入密碼";
		}

		@Override
		String getPhoneLabel()
		{
			// This label and the getEmailHint text below both name an email box, while
			// appLoginLangCN gives the same two getters phone-number texts. Which kind of input
			// this pair describes depends on the constant, not on the getter names.
			return "郵箱";
		}

		@Override
		String getEmailHint()
		{
			return "郵箱(建議填寫)";
		}

		/* ----------- agreement ----------- */

		@Override
		String getAgreementPrefix()
		{
			// Only this constant overrides the three agreement getters. Every other constant,
			// appLoginLangCN included, returns the English agreement sentences from the enum body.
			return "已閱讀并同意";
		}

		@Override
		String getAgreementLinks()
		{
			return "使用條款和隱私政策";
		}

		@Override
		String getAgreementRequired()
		{
			return "請先閱讀並接受我們的使用者協議及保密條款";
		}

		/* -----------login form----------- */

		@Override
		String getBackText()
		{
			return "返回";
		}

		@Override
		String getSubmitText()
		{
			// This is the registration submit caption. getSubmitChangeText and
			// getConfirmButtonText are separate overrides with their own text, so editing one
			// caption leaves the other two as they are.
			return "提交註冊";
		}

		/* -----------change account----------- */

		@Override
		String getCurrentAccountLabel()
		{
			return "當前帳號:";
		}

		@Override
		String getSwitchAccountText()
		{
			return "更換帳號";
		}

		@Override
		String getEnteringGameText()
		{
			return "正在進入遊戲...";
		}

		@Override
		String getBindAccountText()
		{
			return "綁定帳號";
		}

		@Override
		String getChangePasswordText()
		{
			return "修改密碼";
		}

		@Override
		String getChangeAccountPasswordText()
		{
			return "修改帳號密碼";
		}

		@Override
		String getOldPasswordLabel()
		{
			return "原密碼";
		}

		@Override
		String getOldPasswordHint()
		{
			return "請輸入原密碼";
		}

		@Override
		String getNewPasswordLabel()
		{
			return "新密碼";
		}

		@Override
		String getNewPasswordHint()
		{
			return "請輸入新密碼";
		}

		@Override
		String getConfirmNewPasswordHint()
		{
			return "請確認新密碼";
		}

		@Override
		String getCancelChangeText()
		{
			return "取消修改";
		}

		@Override
		String getSubmitChangeText()
		{
			return "提交修改";
		}

		@Override
		String getPasswordChangedText()
		{
			return "密碼修改成功";
		}

		@Override
		String getBindFormalAccountText()
		{
			return "綁定正式帳號";
		}

		@Override
		String getAccountFieldLabel()
		{
			// The account and password field labels repeat getAccountLabel and getPasswordLabel
			// word for word, and getAccountName and getPasswordName repeat them again. They are
			// still independent overrides, so a change in wording has to be made in all three
			// pairs.
			return "帳號";
		}

		@Override
		String getAccountInputHint()
		{
			return "多個字符或郵箱";
		}

		@Override
		String getPasswordFieldLabel()
		{
			return "密碼";
		}

		@Override
		String getPasswordInputHint()
		{
			return "請輸入密碼";
		}

		@Override
		String getConfirmPasswordHint()
		{
			return "請確認密碼";
		}

		@Override
		String getCancelButtonText()
		{
			return "取消";
		}

		@Override
		String getConfirmButtonText()
		{
			return "確定";
		}

		@Override
		String getBindSuccessText()
		{
			return "綁定成功";
		}

		/* -----------account login----------- */

		@Override
		String getLoadingText()
		{
			return "加載中...";
		}

		@Override
		String getNetworkErrorText()
		{
			return "聯網失敗，請檢查網絡設置";
		}

		@Override
		String getLoginCancelledText()
		{
			return "取消登入";
		}

		@Override
		String getLoginSuccessText()
		{
			return "登入成功";
		}

		@Override
		String getAccountLoginTitle()
		{
			return "帳號登入";
		}

		@Override
		String getAccountName()
		{
			return "帳號";
		}

		@Override
		String getUsernameHint()
		{
			return "多個字符或郵箱";
		}

		@Override
		String getPasswordName()
		{
			return "密碼";
		}

		@Override
		String getPasswordFieldHint()
		{
			return "請輸入密碼";
		}

		@Override
		String getLoginButtonText()
		{
			return "登入";
		}

		@Override
		String getRegisterButtonText()
		{
			return "註冊帳號";
		}

		@Override
		String getGuestLoginText()
		{
			return "快速試玩";
		}

		@Override
		String getOtherAccountLabel()
		{
			return "用其他帳號登入:";
		}

		@Override
		String getLoginModeTitle()
		{
			return "選擇登入方式";
		}

		@Override
		String getFacebookLabel()
		{
			return "Facebook 登入";
		}

		@Override
		String getRegisterLabel()
		{
			// Builds the label by concatenating the COMPANY constant with the register word, so
			// the label follows whatever that constant holds. No other constant uses COMPANY; all
			// the others return a fixed word or fall back to the English "Register".
			return Beldelin.COMPANY + "註冊";
		}

		@Override
		String getSignInLabel()
		{
			// Uses the same concatenation as getRegisterLabel, here with the sign-in word, so both
			// labels change together whenever COMPANY changes.
			return Beldelin.COMPANY + "登入";
		}

	},
	/**
	 * This Simplified Chinese set overrides the form, change-account and account-login getters,
	 * including the label getters. It does not override getLoginTitle, getGuestButtonHint, the
	 * agreement getters or the login-mode group, so those return the enum-body values. For
	 * example, getGuestButtonHint() yields "Guest Login", getLoginModeTitle() yields "Select login
	 * mode", and getLoginTitle() yields "" through getDefaultText.
	 */
	appLoginLangCN { // 中文

		/* -----------form dialog----------- */

		@Override
		String getRegisterText()
		{
			return "账号注册";
		}

		@Override
		String getAccountLabel()
		{
			// The labels in this constant carry their own trailing colon, as in "账号:". The
			// matching Traditional Chinese labels end without one, so the punctuation a screen
			// shows comes from the string and differs by constant.
			return "账号:";
		}

		@Override
		String getAccountHint()
		{
			return "手机号/邮箱/用户名";
		}

		@Override
		String getPasswordLabel()
		{
			return "密码:";
		}

		@Override
		String getPasswordHint()
		{
			return "请输入密码";
		}

		@Override
		String getPhoneLabel()
		{
			return "手机:";
		}

		@Override
		String getEmailHint()
		{
			// Like the Traditional Chinese pair, the getter name does not decide the field: here
			// getEmailHint returns a phone-number hint to match the phone label from getPhoneLabel
			// above.
			return "手机号码";
		}

		/* -----------login form----------- */

		@Override
		String getBackText()
		{
			return "返回";
		}

		@Override
		String getSubmitText()
		{
			return "提交注册";
		}

		/* -----------change account----------- */

		@Override
		String getCurrentAccountLabel()
		{
			return "当前账号:";
		}

		@Override
		String getSwitchAccountText()
		{
			return "更换账号";
		}

		@Override
		String getEnteringGameText()
		{
			return "正在进入游戏...";
		}

		@Override
		String getBindAccountText()
		{
			return "绑定账号";
		}

		@Override
		String getChangePasswordText()
		{
			return "修改密码";
		}

		@Override
		String getChangeAccountPasswordText()
		{
			return "修改账号密码";
		}

		@Override
		String getOldPasswordLabel()
		{
			return "原密码:";
		}

		@Override
		String getOldPasswordHint()
		{
			return "请输入原密码";
		}

		@Override
		String getNewPasswordLabel()
		{
			return "新密码:";
		}

		@Override
		String getNewPasswordHint()
		{
			return "请输入新密码";
		}

		@Override
		String getConfirmNewPasswordHint()
		{
			return "请确认新密码";
		}

		@Override
		String getCancelChangeText()
		{
			return "取消修改";
		}

		@Override
		String getSubmitChangeText()
		{
			return "提交修改";
		}

		@Override
		String getPasswordChangedText()
		{
			return "密码修改成功";
		}

		@Override
		String getBindFormalAccountText()
		{
			return "绑定正式账号";
		}

		@Override
		String getAccountFieldLabel()
		{
			return "账号:";
		}

		@Override
		String getAccountInputHint()
		{
			return "手机号/邮箱/用户名";
		}

		@Override
		String getPasswordFieldLabel()
		{
			return "密码:";
		}

		@Override
		String getPasswordInputHint()
		{
			return "请输入密码";
		}

		@Override
		String getConfirmPasswordHint()
		{
			return "请确认密码";
		}

		@Override
		String getCancelButtonText()
		{
			return "取消";
		}

		@Override
		String getConfirmButtonText()
		{
			return "确定";
		}

		@Override
		String getBindSuccessText()
		{
			return "绑定成功";
		}

		/* -----------account login----------- */

		@Override
		String getLoadingText()
		{
			return "加载中...";
		}

		@Override
		String getNetworkErrorText()
		{
			return "联网失败，请检查网络设置";
		}

		@Override
		String getLoginCancelledText()
		{
			return "取消登录";
		}

		@Override
		String getLoginSuccessText()
		{
			return "登录成功";
		}

		@Override
		String getAccountLoginTitle()
		{
			return "账号登录";
		}

		@Override
		String getAccountName()
		{
			return "账号:";
		}

		@Override
		String getUsernameHint()
		{
			return "手机号/邮箱/用户名";
		}

		@Override
		String getPasswordName()
		{
			return "密码:";
		}

		@Override
		String getPasswordFieldHint()
		{
			return "请输入密码";
		}

		@Override
		String getLoginButtonText()
		{
			return "登录";
		}

		@Override
		String getRegisterButtonText()
		{
			return "注册账号";
		}

		@Override
		String getGuestLoginText()
		{
			return "快速试玩";
		}

		@Override
		String getOtherAccountLabel()
		{
			// This is the last Simplified Chinese override. getLoginModeTitle, getFacebookLabel,
			// getRegisterLabel and getSignInLabel are absent, so they resolve to the English texts
			// at the end of the enum body.
			return "用其他账号登录:";
		}

	},
	/**
	 * This Korean set overrides no label getter. getAccountLabel, getPasswordLabel, getPhoneLabel,
	 * getOldPasswordLabel, getNewPasswordLabel, getAccountFieldLabel, getPasswordFieldLabel,
	 * getAccountName and getPasswordName therefore return "", and the agreement getters return
	 * English. appLoginLangDE, appLoginLangFR, appLoginLangIT and appLoginLangRU override exactly
	 * the same getters as this constant.
	 */
	appLoginLangKR { // 한국어 게임용 스크립트

		/* -----------form dialog----------- */

		@Override
		String getGuestButtonHint()
		{
			return "게스트";
		}

		@Override
		String getRegisterText()
		{
			return "가입";
		}

		@Override
		String getAccountHint()
		{
			return "메일 주소";
		}

		@Override
		String getPasswordHint()
		{
			// The 6-to-20 letters-or-digits rule in this hint is only display text, and no getter
			// in this enum checks input against it. getPasswordInputHint below returns the same
			// sentence, so the two must be edited together if the rule's wording changes.
			return "6~20자리 영문 또는 숫자";
		}

		@Override
		String getEmailHint()
		{
			return "메일주소(선택)";
		}

		/* -----------login form----------- */

		@Override
		String getBackText()
		{
			return "뒤로";
		}

		@Override
		String getSubmitText()
		{
			return "완료";
		}

		/* -----------change account----------- */

		@Override
		String getCurrentAccountLabel()
		{
			return "현재 계정:";
		}

		@Override
		String getSwitchAccountText()
		{
			return "계정 전환";
		}

		@Override
		String getEnteringGameText()
		{
			return "게임 시작...";
		}

		@Override
		String getBindAccountText()
		{
			return "정식 계정 연동";
		}

		@Override
		String getChangePasswordText()
		{
			return "비밀번호 변경";
		}

		@Override
		String getChangeAccountPasswordText()
		{
			return "비밀번호 변경";
		}

		@Override
		String getOldPasswordHint()
		{
			return "기존 비밀번호";
		}

		@Override
		String getNewPasswordHint()
		{
			return "신규 비밀번호";
		}

		@Override
		String getConfirmNewPasswordHint()
		{
			return "비밀번호 확인";
		}

		@Override
		String getCancelChangeText()
		{
			return "취소";
		}

		@Override
		String getSubmitChangeText()
		{
			return "완료";
		}

		@Override
		String getPasswordChangedText()
		{
			return "비밀번호 변경 성공";
		}

		@Override
		String getBindFormalAccountText()
		{
			return "게스트";
		}

		@Override
		String getAccountInputHint()
		{
			return "이메일 주소 입력";
		}

		@Override
		String getPasswordInputHint()
		{
			return "6~20자리 영문 또는 숫자";
		}

		@Override
		String getConfirmPasswordHint()
		{
			return "비밀번호 확인";
		}

		@Override
		String getCancelButtonText()
		{
			return "취소";
		}

		@Override
		String getConfirmButtonText()
		{
			return "완료";
		}

		@Override
		String getBindSuccessText()
		{
			return "바운드 계정 성공";
		}

		/* -----------account login----------- */

		@Override
		String getLoadingText()
		{
			return "로드 중...";
		}

		@Override
		String getNetworkErrorText()
		{
			return "연결 네트워크 장애";
		}

		@Override
		String getLoginCancelledText()
		{
			return "취소하였습니다";
		}

		@Override
		String getLoginSuccessText()
		{
			return "성공 로그인";
		}

		@Override
		String getAccountLoginTitle()
		{
			return "로그인";
		}

		@Override
		String getUsernameHint()
		{
			return "코람게임 아이디";
		}

		@Override
		String getPasswordFieldHint()
		{
			return "비밀번호 입력";
		}

		@Override
		String getLoginButtonText()
		{
			return "로그인";
		}

		@Override
		String getRegisterButtonText()
		{
			return "가입";
		}

		@Override
		String getGuestLoginText()
		{
			return "게스트";
		}

		@Override
		String getOtherAccountLabel()
		{
			// Replaces the English "Other Account:" with an empty string, so this constant shows
			// no text for that label. It is the only constant whose getOtherAccountLabel is empty.
			return "";
		}

		@Override
		String getLoginModeTitle()
		{
			// The login-mode group (title, social label, register and sign-in labels) is
			// overridden here in full. The Thai and Simplified Chinese sets do not do this.
			return "로그인 방식 선택";
		}

		@Override
		String getFacebookLabel()
		{
			return "Facebook계정 로그인";
		}

		@Override
		String getRegisterLabel()
		{
			return "가입";
		}

		@Override
		String getSignInLabel()
		{
			return "Koramgame계정 로그인";
		}

	},
	/**
	 * Besides the labels and agreement texts, this Thai set leaves getGuestButtonHint and the
	 * whole login-mode group to the enum body. Its login-mode screen therefore shows "Select login
	 * mode", "Facebook", "Register" and "Sign in" in English, and its guest button hint is "Guest
	 * Login", even though getGuestLoginText further down returns Thai text.
	 */
	appLoginLangTH { // 泰语

		/* -----------form dialog----------- */

		@Override
		String getRegisterText()
		{
			return "สมัครไอดี";
		}

		@Override
		String getAccountHint()
		{
			return "เลขโทรศัพท์/อีเมล์/ชื่อไอดี";
		}

		@Override
		String getPasswordHint()
		{
			return "โปรดใส่รหัสผ่าน";
		}

		@Override
		String getEmailHint()
		{
			return "E-mail(สามารถขอเปลี่ยนรหัสผ่านได้)";
		}

		/* -----------login form----------- */

		@Override
		String getBackText()
		{
			return "ย้อนกลับ";
		}

		@Override
		String getSubmitText()
		{
			return "ยืนยันสมัคร";
		}

		/* -----------change account----------- */

		@Override
		String getCurrentAccountLabel()
		{
			return "ไอดีปัจจุบัน:";
		}

		@Override
		String getSwitchAccountText()
		{
			return "เปลี่ยนไอดี";
		}

		@Override
		String getEnteringGameText()
		{
			return "กำลังเข้าเกมส์...";
		}

		@Override
		String getBindAccountText()
		{
			return "ผูกมัดไอดี";
		}

		@Override
		String getChangePasswordText()
		{
			return "แก้ไขรหัสผ่าน";
		}

		@Override
		String getChangeAccountPasswordText()
		{
			return "แก้ไขรหัสผ่านไอดี";
		}

		@Override
		String getOldPasswordHint()
		{
			return "โปรดใส่รหัสผ่านเดิม";
		}

		@Override
		String getNewPasswordHint()
		{
			return "โปรดใส่รหัสผ่านใหม่";
		}

		@Override
		String getConfirmNewPasswordHint()
		{
			return "โปรดยืนยันรหัสผ่าน";
		}

		@Override
		String getCancelChangeText()
		{
			return "ยกเลิกแก้ไข";
		}

		@Override
		String getSubmitChangeText()
		{
			return "ยืนยันการแก้ไข";
		}

		@Override
		String getPasswordChangedText()
		{
			return "แก้ไขรหัสผ่านสำเร็จ";
		}

		@Override
		String getBindFormalAccountText()
		{
			return "ผูกมัดไอดีทางการ";
		}

		@Override
		String getAccountInputHint()
		{
			return "หมายเลขโทรศัพท์/อีเมล์/ชื่อไอดี";
		}

		@Override
		String getPasswordInputHint()
		{
			return "โปรดใส่รหัสผ่าน";
		}

		@Override
		String getConfirmPasswordHint()
		{
			return "โปรดยืนยันรหัสผ่าน";
		}

		@Override
		String getCancelButtonText()
		{
			return "ยกเลิก";
		}

		@Override
		String getConfirmButtonText()
		{
			return "ยืนยัน";
		}

		@Override
		String getBindSuccessText()
		{
			return "ผูกมัดสำเร็จ";
		}

		/* -----------account login----------- */

		@Override
		String getLoadingText()
		{
			return "กำลังโหลด...";
		}

		@Override
		String getNetworkErrorText()
		{
			return "การเชื่อมต่อเครือข่ายล้มเหลว";
		}

		@Override
		String getLoginCancelledText()
		{
			return "ยกเลิกการล็อกอิน";
		}

		@Override
		String getLoginSuccessText()
		{
			return "ล็อกอินสำเร็จ";
		}

		@Override
		String getAccountLoginTitle()
		{
			return "ไอดีล็อกอิน";
		}

		@Override
		String getUsernameHint()
		{
			return "หมายเลขโทรศัพท์/อีเมล์/ชื่อไอดี";
		}

		@Override
		String getPasswordFieldHint()
		{
			return "โปรดใส่รหัสผ่าน";
		}

		@Override
		String getLoginButtonText()
		{
			return "ล็อกอิน";
		}

		@Override
		String getRegisterButtonText()
		{
			return "สมัครไอดี";
		}

		@Override
		String getGuestLoginText()
		{
			return "เล่นทันที";
		}

		@Override
		String getOtherAccountLabel()
		{
			return "ใช้ไอดีอื่นล็อกอิน:";
		}

	},
	/**
	 * This Vietnamese set covers the same getters as appLoginLangKR, plus a non-empty
	 * getLoginTitle. It overrides no label getter and no agreement getter, so those yield "" and
	 * the English sentences respectively.
	 */
	appLoginLangVN { // Tiếng Việt

		/* -----------form dialog----------- */

		@Override
		String getLoginTitle()
		{
			return "Đăng nhập VMG";
		}

		@Override
		String getGuestButtonHint()
		{
			return "Chơi thử";
		}

		@Override
		String getRegisterText()
		{
			return "Tạo\u00a0tài\u00a0khoản";
		}

		@Override
		String getAccountHint()
		{
			return "Nhập kí tự hoặc email";
		}

		@Override
		String getPasswordHint()
		{
			return "Nhập M.khẩu";
		}

		@Override
		String getEmailHint()
		{
			return "Email (chọn)";
		}

		/* -----------login form----------- */

		@Override
		String getBackText()
		{
			return "Hủy";
		}

		@Override
		String getSubmitText()
		{
			return "Xác nhận";
		}

		/* -----------change account----------- */

		@Override
		String getCurrentAccountLabel()
		{
			return "Tài khoản:";
		}

		@Override
		String getSwitchAccountText()
		{
			return "Đổi T.khoản";
		}

		@Override
		String getEnteringGameText()
		{
			return "Đang vào...";
		}

		@Override
		String getBindAccountText()
		{
			return "Cố định T.khoản";
		}

		@Override
		String getChangePasswordText()
		{
			return "Đổi pass";
		}

		@Override
		String getChangeAccountPasswordText()
		{
			return "Đổi M.khẩu";
		}

		@Override
		String getOldPasswordHint()
		{
			return "Nhập M.khẩu cũ";
		}

		@Override
		String getNewPasswordHint()
		{
			return "Nhập M.khẩu mới";
		}

		@Override
		String getConfirmNewPasswordHint()
		{
			return "Xác nhận pass mới";
		}

		@Override
		String getCancelChangeText()
		{
			return "Hủy";
		}

		@Override
		String getSubmitChangeText()
		{
			return "Xác nhận";
		}

		@Override
		String getPasswordChangedText()
		{
			return "Đổi pass thành công";
		}

		@Override
		String getBindFormalAccountText()
		{
			return "Cố định T.khoản chính thức";
		}

		@Override
		String getAccountInputHint()
		{
			return "Nhập kí tự hoặc email";
		}

		@Override
		String getPasswordInputHint()
		{
			return "Nhập M.khẩu";
		}

		@Override
		String getConfirmPasswordHint()
		{
			return "Xác nhận pass";
		}

		@Override
		String getCancelButtonText()
		{
			return "Hủy";
		}

		@Override
		String getConfirmButtonText()
		{
			return "Xác nhận";
		}

		@Override
		String getBindSuccessText()
		{
			return "Cố định thành công";
		}

		/* -----------account login----------- */

		@Override
		String getLoadingText()
		{
			// Returns the same text as the enum-body default, but as a separate override. Editing
			// the English default later will not change what this constant shows while loading.
			return "Loading...";
		}

		@Override
		String getNetworkErrorText()
		{
			return "Kết nối thất bại,xin kiểm tra mạng";
		}

		@Override
		String getLoginCancelledText()
		{
			return "Hủy đăng nhập";
		}

		@Override
		String getLoginSuccessText()
		{
			return "Đăng nhập thành công";
		}

		@Override
		String getAccountLoginTitle()
		{
			return "Đăng nhập tài khoản";
		}

		@Override
		String getUsernameHint()
		{
			return "Nhập kí tự hoặc email";
		}

		@Override
		String getPasswordFieldHint()
		{
			return "Nhập M.khẩu";
		}

		@Override
		String getLoginButtonText()
		{
			return "Đăng nhập";
		}

		@Override
		String getRegisterButtonText()
		{
			return "Đăng ký";
		}

		@Override
		String getGuestLoginText()
		{
			return "Chơi thử";
		}

		@Override
		String getOtherAccountLabel()
		{
			return "Dùng ID khác:";
		}

		@Override
		String getLoginModeTitle()
		{
			return "Chọn cách đăng nhập";
		}

		@Override
		String getFacebookLabel()
		{
			return "Đăng nhập Facebook ";
		}

		@Override
		String getRegisterLabel()
		{
			return "Đăng ký";
		}

		@Override
		String getSignInLabel()
		{
			return "Đăng nhập tài khoản";
		}

	},
	/**
	 * This German set drops the section markers but keeps the same getter order as the constants
	 * above. It leaves getLoginTitle, every label getter and the agreement getters to the enum
	 * body, so its labels are empty and its agreement text is English.
	 */
	appLoginLangDE { // 德语

		@Override
		String getGuestButtonHint()
		{
			// The guest button hint and getGuestLoginText return the same text in this constant
			// but are independent overrides. Changing one caption leaves the other untouched.
			return "Sofort spielen";
		}

		@Override
		String getRegisterText()
		{
			return "Registrieren";
		}

		@Override
		String getAccountHint()
		{
			return "Email/Account";
		}

		@Override
		String getPasswordHint()
		{
			return "Passwort";
		}

		@Override
		String getEmailHint()
		{
			return "Email (freiwillig)";
		}

		@Override
		String getBackText()
		{
			return "Zurück";
		}

		@Override
		String getSubmitText()
		{
			return "Bestätigen";
		}

		@Override
		String getCurrentAccountLabel()
		{
			return "Account:";
		}

		@Override
		String getSwitchAccountText()
		{
			return "Account wechseln";
		}

		@Override
		String getEnteringGameText()
		{
			return "Spiel wird geladen ...";
		}

		@Override
		String getBindAccountText()
		{
			return "Account verbinden";
		}

		@Override
		String getChangePasswordText()
		{
			return "Passwort ändern";
		}

		@Override
		String getChangeAccountPasswordText()
		{
			return "Passwort ändern";
		}

		@Override
		String getOldPasswordHint()
		{
			return "Derzeitiges Passwort";
		}

		@Override
		String getNewPasswordHint()
		{
			return "Neues Passwort";
		}

		@Override
		String getConfirmNewPasswordHint()
		{
			return "Neues Passwort wiederholen";
		}

		@Override
		String getCancelChangeText()
		{
			return "Abbrechen";
		}

		@Override
		String getSubmitChangeText()
		{
			return "Bestätigen";
		}

		@Override
		String getPasswordChangedText()
		{
			return "Erfolgreich geändert";
		}

		@Override
		String getBindFormalAccountText()
		{
			return "Account verbinden";
		}

		@Override
		String getAccountInputHint()
		{
			return "Email";
		}

		@Override
		String getPasswordInputHint()
		{
			return "Passwort";
		}

		@Override
		String getConfirmPasswordHint()
		{
			return "Passwort wiederholen";
		}

		@Override
		String getCancelButtonText()
		{
			return "Abbrechen";
		}

		@Override
		String getConfirmButtonText()
		{
			return "Bestätigen";
		}

		@Override
		String getBindSuccessText()
		{
			return "Erfolgreich verbunden";
		}

		/* -----------account login----------- */

		@Override
		String getLoadingText()
		{
			return "Lädt ...";
		}

		@Override
		String getNetworkErrorText()
		{
			return "Verbinden fehlgeschlagen";
		}

		@Override
		String getLoginCancelledText()
		{
			return "Anmeldung abgebrochen";
		}

		@Override
		String getLoginSuccessText()
		{
			return "Angemeldet";
		}

		@Override
		String getAccountLoginTitle()
		{
			return "Anmelden";
		}

		@Override
		String getUsernameHint()
		{
			return "Account";
		}

		@Override
		String getPasswordFieldHint()
		{
			return "Passwort";
		}

		@Override
		String getLoginButtonText()
		{
			return "Einloggen";
		}

		@Override
		String getRegisterButtonText()
		{
			return "Registrieren";
		}

		@Override
		String getGuestLoginText()
		{
			return "Sofort spielen";
		}

		@Override
		String getOtherAccountLabel()
		{
			return "Anderer Account:";
		}

		@Override
		String getLoginModeTitle()
		{
			return "Anmeldemethode";
		}

		@Override
		String getFacebookLabel()
		{
			return "Facebook";
		}

		@Override
		String getRegisterLabel()
		{
			// This register label is shorter than getRegisterButtonText ("Registrieren") in the
			// same constant. The two register captions are separate getters and are not
			// interchangeable.
			return "Registr.";
		}

		@Override
		String getSignInLabel()
		{
			return "Anmelden";
		}

	},
	/**
	 * This French set overrides the same getters as appLoginLangDE, so its title, labels and
	 * agreement texts come from the enum body and everything else is French.
	 */
	appLoginLangFR { // 法语

		@Override
		String getGuestButtonHint()
		{
			return "Con. Invité";
		}

		@Override
		String getRegisterText()
		{
			return "Enregistrement";
		}

		@Override
		String getAccountHint()
		{
			return "Email/Nom d'utilisateur";
		}

		@Override
		String getPasswordHint()
		{
			return "Mot de passe";
		}

		@Override
		String getEmailHint()
		{
			return "Email (optionel)";
		}

		@Override
		String getBackText()
		{
			return "Retour";
		}

		@Override
		String getSubmitText()
		{
			return "Soumettre";
		}

		@Override
		String getCurrentAccountLabel()
		{
			return "Comtpe:";
		}

		@Override
		String getSwitchAccountText()
		{
			return "Changer de Compte";
		}

		@Override
		String getEnteringGameText()
		{
			return "Accès au jeu...";
		}

		@Override
		String getBindAccountText()
		{
			return "Lier le Compte";
		}

		@Override
		String getChangePasswordText()
		{
			return "Changer le mot de passe";
		}

		@Override
		String getChangeAccountPasswordText()
		{
			return "Changer le mot de passe du compte";
		}

		@Override
		String getOldPasswordHint()
		{
			return "Ancien mot de passe";
		}

		@Override
		String getNewPasswordHint()
		{
			return "Nouveau mot de passe";
		}

		@Override
		String getConfirmNewPasswordHint()
		{
			return "Entrez de nouveau le mot de passe";
		}

		@Override
		String getCancelChangeText()
		{
			return "Annuler";
		}

		@Override
		String getSubmitChangeText()
		{
			return "Soumettre";
		}

		@Override
		String getPasswordChangedText()
		{
			return "Mot de passe modifié";
		}

		@Override
		String getBindFormalAccountText()
		{
			return "Lier le Compte";
		}

		@Override
		String getAccountInputHint()
		{
			return "Email";
		}

		@Override
		String getPasswordInputHint()
		{
			return "Mot de passe";
		}

		@Override
		String getConfirmPasswordHint()
		{
			return "Entrez de nouveau votre mot de passe";
		}

		@Override
		String getCancelButtonText()
		{
			return "Annuler";
		}

		@Override
		String getConfirmButtonText()
		{
			return "Soumettre";
		}

		@Override
		String getBindSuccessText()
		{
			return "Compte lié";
		}

		/* -----------account login----------- */

		@Override
		String getLoadingText()
		{
			return "Chargement...";
		}

		@Override
		String getNetworkErrorText()
		{
			return "Echec connexion réseau.";
		}

		@Override
		String getLoginCancelledText()
		{
			return "Inscription annulée";
		}

		// The success message, the login title, the login button and the sign-in label all return
		// the same word in this constant. Each is still its own override, so each one has to be
		// edited where it stands.
		@Override
		String getLoginSuccessText()
		{
			return "Inscription";
		}

		@Override
		String getAccountLoginTitle()
		{
			return "Inscription";
		}

		@Override
		String getUsernameHint()
		{
			return "Nom d'utilisateur";
		}

		@Override
		String getPasswordFieldHint()
		{
			return "Mot de passe";
		}

		@Override
		String getLoginButtonText()
		{
			return "Inscription";
		}

		@Override
		String getRegisterButtonText()
		{
			return "Enreg.";
		}

		@Override
		String getGuestLoginText()
		{
			return "Con. Invité";
		}

		@Override
		String getOtherAccountLabel()
		{
			return "Autre Compte :";
		}

		@Override
		String getLoginModeTitle()
		{
			return "Mode de connexion";
		}

		@Override
		String getFacebookLabel()
		{
			return "Facebook";
		}

		@Override
		String getRegisterLabel()
		{
			return "Enreg.";
		}

		@Override
		String getSignInLabel()
		{
			return "Inscription";
		}

	},
	/**
	 * This Italian set overrides the same getters as appLoginLangDE. Its title and labels are
	 * therefore empty and its agreement texts are English.
	 */
	appLoginLangIT { // 意大利语

		@Override
		String getGuestButtonHint()
		{
			return "Prova Gratis";
		}

		@Override
		String getRegisterText()
		{
			return "Registrati";
		}

		@Override
		String getAccountHint()
		{
			return "Email/Nome utente";
		}

		@Override
		String getPasswordHint()
		{
			return "Password";
		}

		@Override
		String getEmailHint()
		{
			return "Email (opzionale)";
		}

		@Override
		String getBackText()
		{
			return "Indietro";
		}

		@Override
		String getSubmitText()
		{
			return "Invia";
		}

		@Override
		String getCurrentAccountLabel()
		{
			return "Account:";
		}

		@Override
		String getSwitchAccountText()
		{
			return "Cambia Account";
		}

		@Override
		String getEnteringGameText()
		{
			return "Collegamento al gioco...";
		}

		@Override
		String getBindAccountText()
		{
			return "Lega Account";
		}

		@Override
		String getChangePasswordText()
		{
			return "Cambia Password";
		}

		@Override
		String getChangeAccountPasswordText()
		{
			return "Cambia Password Account";
		}

		@Override
		String getOldPasswordHint()
		{
			return "Vecchia password";
		}

		@Override
		String getNewPasswordHint()
		{
			return "Nuova password";
		}

		@Override
		String getConfirmNewPasswordHint()
		{
			return "Reinserisci nuova password";
		}

		@Override
		String getCancelChangeText()
		{
			return "Annulla";
		}

		@Override
		String getSubmitChangeText()
		{
			return "Invia";
		}

		@Override
		String getPasswordChangedText()
		{
			return "Password cambiata";
		}

		@Override
		String getBindFormalAccountText()
		{
			return "Lega Account";
		}

		@Override
		String getAccountInputHint()
		{
			return "Email";
		}

		@Override
		String getPasswordInputHint()
		{
			return "Password";
		}

		@Override
		String getConfirmPasswordHint()
		{
			return "Reinserisci la tua password";
		}

		@Override
		String getCancelButtonText()
		{
			return "Annulla";
		}

		@Override
		String getConfirmButtonText()
		{
			return "Invia";
		}

		@Override
		String getBindSuccessText()
		{
			return "Account legato";
		}

		/* -----------account login----------- */

		@Override
		String getLoadingText()
		{
			return "Caricamento...";
		}

		@Override
		String getNetworkErrorText()
		{
			return "Connessione alla rete fallito.";
		}

		@Override
		String getLoginCancelledText()
		{
			return "Accesso annullato";
		}

		@Override
		String getLoginSuccessText()
		{
			return "Accesso eseguito";
		}

		@Override
		String getAccountLoginTitle()
		{
			return "Accedi";
		}

		@Override
		String getUsernameHint()
		{
			return "Nome utente";
		}

		@Override
		String getPasswordFieldHint()
		{
			return "Password";
		}

		@Override
		String getLoginButtonText()
		{
			return "Accedi";
		}

		@Override
		String getRegisterButtonText()
		{
			return "Registrati";
		}

		@Override
		String getGuestLoginText()
		{
			return "Prova Gratis";
		}

		@Override
		String getOtherAccountLabel()
		{
			return "Altri Account:";
		}

		@Override
		String getLoginModeTitle()
		{
			return "Tipo connessione";
		}

		@Override
		String getFacebookLabel()
		{
			return "Facebook";
		}

		@Override
		String getRegisterLabel()
		{
			return "Registrati";
		}

		@Override
		String getSignInLabel()
		{
			return "Accedi";
		}

	},
	/**
	 * This Russian set overrides the same getters as appLoginLangDE, with the same fallbacks for
	 * the title, labels and agreement texts.
	 */
	appLoginLangRU { // 俄語版

		@Override
		String getGuestButtonHint()
		{
			return "Гость";
		}

		@Override
		String getRegisterText()
		{
			return "Регистрация";
		}

		@Override
		String getAccountHint()
		{
			return "Email/Имя пользователя";
		}

		@Override
		String getPasswordHint()
		{
			return "Пароль";
		}

		@Override
		String getEmailHint()
		{
			return "Email (на выбор)";
		}

		@Override
		String getBackText()
		{
			return "Назад";
		}

		@Override
		String getSubmitText()
		{
			return "Подтвердить";
		}

		@Override
		String getCurrentAccountLabel()
		{
			return "Аккаунт:";
		}

		@Override
		String getSwitchAccountText()
		{
			return "Поменять аккаунт";
		}

		@Override
		String getEnteringGameText()
		{
			return "Вход в игру ....";
		}

		@Override
		String getBindAccountText()
		{
			return "Привязка аккаунта";
		}

		@Override
		String getChangePasswordText()
		{
			return "Поменять пароль";
		}

		@Override
		String getChangeAccountPasswordText()
		{
			return "Поменять пароль аккаунта";
		}

		@Override
		String getOldPasswordHint()
		{
			return "Старый пароль";
		}

		@Override
		String getNewPasswordHint()
		{
			return "Новый пароль";
		}

		@Override
		String getConfirmNewPasswordHint()
		{
			return "Введите новый пароль";
		}

		@Override
		String getCancelChangeText()
		{
			return "Отмена";
		}

		@Override
		String getSubmitChangeText()
		{
			return "Подтвердить";
		}

		@Override
		String getPasswordChangedText()
		{
			return "Пароль изменен";
		}

		@Override
		String getBindFormalAccountText()
		{
			return "Привязка аккаунта";
		}

		@Override
		String getAccountInputHint()
		{
			return "Email";
		}

		@Override
		String getPasswordInputHint()
		{
			return "Пароль";
		}

		@Override
		String getConfirmPasswordHint()
		{
			return "Введите пароль";
		}

		@Override
		String getCancelButtonText()
		{
			return "Отмена";
		}

		@Override
		String getConfirmButtonText()
		{
			return "Подтвердить";
		}

		@Override
		String getBindSuccessText()
		{
			return "Аккаунт привязан";
		}

		/* -----------account login----------- */

		@Override
		String getLoadingText()
		{
			return "Загрузка...";
		}

		@Override
		String getNetworkErrorText()
		{
			return "Подключиться не удалось.";
		}

		@Override
		String getLoginCancelledText()
		{
			return "Вход отменен";
		}

		@Override
		String getLoginSuccessText()
		{
			return "Вход выполнен";
		}

		@Override
		String getAccountLoginTitle()
		{
			return "Вход";
		}

		@Override
		String getUsernameHint()
		{
			return "Имя пользователя";
		}

		@Override
		String getPasswordFieldHint()
		{
			return "Пароль";
		}

		@Override
		String getLoginButtonText()
		{
			return "Вход";
		}

		@Override
		String getRegisterButtonText()
		{
			return "Регистрация";
		}

		@Override
		String getGuestLoginText()
		{
			return "Гость";
		}

		@Override
		String getOtherAccountLabel()
		{
			return "Другой аккаунт:";
		}

		@Override
		String getLoginModeTitle()
		{
			return "Выберите режим";
		}

		@Override
		String getFacebookLabel()
		{
			return "Facebook";
		}

		@Override
		String getRegisterLabel()
		{
			return "Регистрация";
		}

		@Override
		String getSignInLabel()
		{
			return "Вход";
		}

	},
	/**
	 * This Turkish set overrides the same getters as appLoginLangDE, plus getLoginTitle,
	 * getAccountLabel, getPasswordLabel, getOldPasswordLabel and getNewPasswordLabel, each of
	 * which returns "". getPhoneLabel, getAccountFieldLabel, getPasswordFieldLabel, getAccountName
	 * and getPasswordName fall back to getDefaultText, so every label and the title are empty for
	 * this constant.
	 */
	appLoginLangTR { // 土耳其语

		@Override
		String getLoginTitle()
		{
			// Because these five getters return their own empty literal instead of calling
			// getDefaultText, a later change to getDefaultText would not reach them for this
			// constant. The other five Turkish labels would still follow it.
			return "";
		}

		@Override
		String getGuestButtonHint()
		{
			return "Misafir giriş";
		}

		@Override
		String getRegisterText()
		{
			return "Kayıt ol";
		}

		@Override
		String getAccountLabel()
		{
			return "";
		}

		@Override
		String getAccountHint()
		{
			return "E-posta/Kullanıcı adı";
		}

		@Override
		String getPasswordLabel()
		{
			return "";
		}

		@Override
		String getPasswordHint()
		{
			return "Şifre";
		}

		@Override
		String getEmailHint()
		{
			return "E-posta (isteğe bağlı)";
		}

		@Override
		String getBackText()
		{
			return "Geri";
		}

		@Override
		String getSubmitText()
		{
			return "Gönder";
		}

		@Override
		String getCurrentAccountLabel()
		{
			return "Hesap:";
		}

		@Override
		String getSwitchAccountText()
		{
			return "Hesap değiştir";
		}

		@Override
		String getEnteringGameText()
		{
			return "Oyuna giriliyor...";
		}

		@Override
		String getBindAccountText()
		{
			return "Hesap bağlama";
		}

		@Override
		String getChangePasswordText()
		{
			return "Şifre değiştir";
		}

		@Override
		String getChangeAccountPasswordText()
		{
			return "Hesap şifresi değiştir";
		}

		@Override
		String getOldPasswordLabel()
		{
			return "";
		}

		@Override
		String getOldPasswordHint()
		{
			return "Eski şifre";
		}

		@Override
		String getNewPasswordLabel()
		{
			return "";
		}

		@Override
		String getNewPasswordHint()
		{
			return "Yeni şifre";
		}

		@Override
		String getConfirmNewPasswordHint()
		{
			return "Yeni şifreyi tekrar gir";
		}

		@Override
		String getCancelChangeText()
		{
			return "İptal";
		}

		@Override
		String getSubmitChangeText()
		{
			return "Gönder";
		}

		@Override
		String getPasswordChangedText()
		{
			return "Şifre değiştirildi";
		}

		@Override
		String getBindFormalAccountText()
		{
			return "Hesap bağlama";
		}

		@Override
		String getAccountInputHint()
		{
			return "E-posta";
		}

		@Override
		String getPasswordInputHint()
		{
			return "Şifre";
		}

		@Override
		String getConfirmPasswordHint()
		{
			return "Şifreni tekrar gir";
		}

		@Override
		String getCancelButtonText()
		{
			return "İptal";
		}

		@Override
		String getConfirmButtonText()
		{
			return "Gönder";
		}

		@Override
		String getBindSuccessText()
		{
			return "Bağlı hesap";
		}

		/* -----------account login----------- */

		@Override
		String getLoadingText()
		{
			return "Yükleniyor...";
		}

		@Override
		String getNetworkErrorText()
		{
			return "Ağa bağlanma hatası.";
		}

		@Override
		String getLoginCancelledText()
		{
			return "Oturum açma iptal edildi";
		}

		@Override
		String getLoginSuccessText()
		{
			return "Oturum açıldı";
		}

		@Override
		String getAccountLoginTitle()
		{
			return "Oturum aç";
		}

		@Override
		String getUsernameHint()
		{
			return "Kullanıcı adı";
		}

		@Override
		String getPasswordFieldHint()
		{
			return "Şifre";
		}

		@Override
		String getLoginButtonText()
		{
			return "Oturum aç";
		}

		@Override
		String getRegisterButtonText()
		{
			return "Kayıt ol";
		}

		@Override
		String getGuestLoginText()
		{
			// This text differs from getGuestButtonHint above by one suffix letter. The two
			// captions are maintained separately in this constant, as in every other one.
			return "Misafir girişi";
		}

		@Override
		String getOtherAccountLabel()
		{
			return "Diğer hesap:";
		}

		@Override
		String getLoginModeTitle()
		{
			return "Giriş yöntemini seçin";
		}

		@Override
		String getFacebookLabel()
		{
			return "Facebook";
		}

		@Override
		String getRegisterLabel()
		{
			return "Kayıt ol";
		}

		@Override
		String getSignInLabel()
		{
			return "Oturum aç";
		}

	},
	/**
	 * This constant has no body, so every getter returns the enum-body text, and other constants
	 * reach the same texts for any getter they omit. The semicolon ends the constant list and is
	 * required before the member declarations that follow.
	 */
	appLoginLangEN; // english

	// =============================================================================
	// LANGUAGE STRING METHODS
	// =============================================================================

	/**
	 * 获取默认文本
	 */
	static String getDefaultText()
	{
		// Returns an empty string rather than null. Every getter either returns a literal, a
		// concatenation or this value, so none of them returns null. The method is static, so a
		// constant body cannot override it, and the base getters that call it always reach this
		// one.
		return "";
	}

	// -----------form dialog-----------

	String getLoginTitle()
	{
		// Every constant that does not override this getter gets an empty title: appLoginLangCN,
		// appLoginLangKR, appLoginLangTH, appLoginLangDE, appLoginLangFR, appLoginLangIT,
		// appLoginLangRU and appLoginLangEN.
		return getDefaultText();
	}

	String getGuestButtonHint()
	{
		// Only appLoginLangCN, appLoginLangTH and appLoginLangEN fall through to this text; all
		// other constants override it.
		return "Guest Login";
	}

	String getRegisterText()
	{
		return "Register";
	}

	String getAccountLabel()
	{
		// Label getters default to empty through getDefaultText. Only appLoginLangTW and
		// appLoginLangCN supply visible label text, so for every other constant an account or
		// password field shows only its hint.
		return getDefaultText();
	}

	String getAccountHint()
	{
		// The form account hint allows either email or username, while getAccountInputHint below
		// says only "Email". A change to one does not change the other.
		return "Email/Username";
	}

	String getPasswordLabel()
	{
		return getDefaultText();
	}

	String getPasswordHint()
	{
		return "Password";
	}

	String getPhoneLabel()
	{
		return getDefaultText();
	}

	String getEmailHint()
	{
		return "Email (optional)";
	}

	// -----------agreement-----------

	String getAgreementPrefix()
	{
		// Only appLoginLangTW overrides this and the next two getters, so these English sentences
		// are what every other constant shows. The prefix has no trailing space, so joining it
		// directly to getAgreementLinks would run the two phrases together.
		return "I have read and agree to";
	}

	String getAgreementLinks()
	{
		return "Terms of Service and Privacy Policy";
	}

	String getAgreementRequired()
	{
		return "Please read and accept the Terms of Service and Privacy Policy first.";
	}

	// -----------login form-----------

	String getBackText()
	{
		return "Back";
	}

	String getSubmitText()
	{
		return "Submit";
	}

	// -----------change account-----------

	String getCurrentAccountLabel()
	{
		// The colon is part of the returned text, so it appears in every constant that falls back
		// here. Most translations also include their own colon.
		return "Account:";
	}

	String getSwitchAccountText()
	{
		return "Change Account";
	}

	String getEnteringGameText()
	{
		return "Entering the game...";
	}

	String getBindAccountText()
	{
		// getBindFormalAccountText below returns the same "Bind Account", but as its own getter.
		// Several translations give the two different texts.
		return "Bind Account";
	}

	String getChangePasswordText()
	{
		return "Change Password";
	}

	String getChangeAccountPasswordText()
	{
		return "Change Account Password";
	}

	String getOldPasswordLabel()
	{
		return getDefaultText();
	}

	String getOldPasswordHint()
	{
		return "Old password";
	}

	String getNewPasswordLabel()
	{
		return getDefaultText();
	}

	String getNewPasswordHint()
	{
		return "New password";
	}

	String getConfirmNewPasswordHint()
	{
		return "Re-enter new password";
	}

	String getCancelChangeText()
	{
		return "Cancel";
	}

	String getSubmitChangeText()
	{
		return "Submit";
	}

	String getPasswordChangedText()
	{
		return "Password changed";
	}

	String getBindFormalAccountText()
	{
		// This text matches getBindAccountText in English only. Constants such as appLoginLangTW
		// and appLoginLangTH return distinct phrases for the two.
		return "Bind Account";
	}

	String getAccountFieldLabel()
	{
		return getDefaultText();
	}

	String getAccountInputHint()
	{
		return "Email";
	}

	String getPasswordFieldLabel()
	{
		return getDefaultText();
	}

	String getPasswordInputHint()
	{
		return "Password";
	}

	String getConfirmPasswordHint()
	{
		return "Re-enter your password";
	}

	String getCancelButtonText()
	{
		return "Cancel";
	}

	String getConfirmButtonText()
	{
		// Returns "Submit" despite the getter's name, the same caption as getSubmitText and
		// getSubmitChangeText. All three are separate methods, so changing one caption does not
		// touch the others.
		return "Submit";
	}

	String getBindSuccessText()
	{
		return "Account bound";
	}

	// -----------account login-----------

	String getLoadingText()
	{
		return "Loading...";
	}

	String getNetworkErrorText()
	{
		return "Connect network failure.";
	}

	String getLoginCancelledText()
	{
		return "Sign In Cancelled";
	}

	String getLoginSuccessText()
	{
		return "Signed in";
	}

	String getAccountLoginTitle()
	{
		return "Sign In";
	}

	String getAccountName()
	{
		// getAccountName and getPasswordName below default to empty, and only appLoginLangTW and
		// appLoginLangCN override them with visible text.
		return getDefaultText();
	}

	String getUsernameHint()
	{
		return "Username";
	}

	String getPasswordName()
	{
		return getDefaultText();
	}

	String getPasswordFieldHint()
	{
		return "Password";
	}

	String getLoginButtonText()
	{
		return "Sign In";
	}

	String getRegisterButtonText()
	{
		return "Register";
	}

	String getGuestLoginText()
	{
		return "Guest Login";
	}

	String getOtherAccountLabel()
	{
		// Every translated constant overrides this getter, so in practice only appLoginLangEN
		// returns this text. appLoginLangKR replaces it with an empty string.
		return "Other Account:";
	}

	// -----------login mode selection-----------

	String getLoginModeTitle()
	{
		// This login-mode default is reached by appLoginLangCN, appLoginLangTH and appLoginLangEN,
		// which do not override the group. Those three show "Select login mode" with the three
		// English labels below.
		return "Select login mode";
	}

	String getFacebookLabel()
	{
		// appLoginLangDE, appLoginLangFR, appLoginLangIT, appLoginLangRU and appLoginLangTR
		// override this getter with this same text. A change here reaches only the constants that
		// fall back to it.
		return "Facebook";
	}

	String getRegisterLabel()
	{
		return "Register";
	}

	String getSignInLabel()
	{
		// This uses a lower-case "in", while getLoginButtonText and getAccountLoginTitle use "Sign
		// In". The captions are independent, so matching their case means editing each method.
		return "Sign in";
	}
}
