package res

/**
 * The flag drawables, one per language (the same ids as R.drawable.flag_*).
 */
object DrawableRes {
    val FLAG_KO = R.drawable.flag_ko
    val FLAG_EN = R.drawable.flag_en
    val FLAG_JA = R.drawable.flag_ja
    val FLAG_ZH_CN = R.drawable.flag_zh_cn
    val FLAG_ZH_TW = R.drawable.flag_zh_tw
    val FLAG_DE = R.drawable.flag_de
    val FLAG_FR = R.drawable.flag_fr
    val FLAG_RU = R.drawable.flag_ru
}
