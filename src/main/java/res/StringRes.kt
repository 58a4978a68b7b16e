package res

/**
 * The string resource ids the code names through StringRes (the same ids as R.string).
 */
object StringRes {
    val error_camera_configure = R.string.error_camera_configure
    val error_crop_failure = R.string.error_crop_failure
    val msg_select_capture_text = R.string.msg_select_capture_text
    val error_recognize_task_failure = R.string.error_recognize_task_failure
    val info_title = R.string.info_title
    val setting_title = R.string.setting_title
    val msg_favorite_already_insert = R.string.msg_favorite_already_insert
    val msg_favorite_insert_success = R.string.msg_favorite_insert_success
    val error_except_translate = R.string.error_except_translate
    val TTS_INSTALL_PROMPT = R.string.TTS_INSTALL_PROMPT
}
