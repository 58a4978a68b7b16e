package res

/**
 * The animation resource ids the code names through AnimRes (the same ids as R.anim).
 */
object AnimRes {
    val rotate_anim_180 = R.anim.rotate_anim_180
}
