/*
 * Checks library code under Robolectric in four tests: the contracts from d.b_2 and d.c_2, the
 * classes expected for classifiers and type parameters, TextWidthHelper's cached width and
 * appearance callbacks, and how LiveData treats equal FunctionObserver wrappers.
 */
package core

import android.Manifest.permission.CAMERA
import android.Manifest.permission.RECORD_AUDIO
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import androidx.lifecycle.MutableLiveData
import com.google.android.material.internal.TextWidthHelper
import com.google.android.material.resources.TextAppearance
import com.seltelix.spt.core.ui.activity.FunctionObserver
import d8.a
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import kotlin.reflect.KClassifier
import kotlin.reflect.KTypeParameter
import kotlin.reflect.KVariance

@RunWith(RobolectricTestRunner::class)
class LibraryTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun requestPermissionsContract() {
        val names = arrayOf(CAMERA, RECORD_AUDIO)
        val contract = d.b_2()
        val extra = "androidx.activity.result.contract.extra.PERMISSIONS"
        // The requested names are expected back under the androidx permissions extra, in order.
        assertArrayEquals(names, contract.a(app, names).getStringArrayExtra(extra))
        // An empty request expects an empty map, not null.
        assertEquals(emptyMap<String, Boolean>(), contract.b(app, arrayOf())!!.a())
        shadowOf(app).grantPermissions(CAMERA, RECORD_AUDIO)
        // With both granted, the expected pairs follow the request order, RECORD_AUDIO first.
        assertEquals(listOf(RECORD_AUDIO to true, CAMERA to true), contract.b(app, arrayOf(RECORD_AUDIO, CAMERA))!!.a().toList())
        shadowOf(app).denyPermissions(RECORD_AUDIO)
        // Once RECORD_AUDIO is denied, a request that includes it expects null, not a partial map.
        assertNull(contract.b(app, names))

        // Grant results pair with the names by index: CAMERA granted, RECORD_AUDIO denied.
        val back = Intent().putExtra(extra, names)
            .putExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS", intArrayOf(PERMISSION_GRANTED, PERMISSION_DENIED))
        assertEquals(mapOf(CAMERA to true, RECORD_AUDIO to false), contract.c(Activity.RESULT_OK, back))
        // A cancelled result, missing data and missing grant results each expect an empty map.
        for (empty in listOf(contract.c(Activity.RESULT_CANCELED, back), contract.c(Activity.RESULT_OK, null),
                contract.c(Activity.RESULT_OK, Intent().putExtra(extra, names)))) {
            assertEquals(emptyMap<String, Boolean>(), empty)
        }

        val forResult = d.c_2()
        val intent = Intent(Intent.ACTION_VIEW)
        assertSame(intent, forResult.a(app, intent))
        val result = forResult.c(Activity.RESULT_CANCELED, intent)
        assertEquals(Activity.RESULT_CANCELED, result.resultCode)
        assertSame(intent, result.data)
    }

    /**
     * A has no bound, B two bounds, the interface CharSequence and the class Number, and C a bound
     * on itself.
     */
    private class Bounds<A, B, C : Comparable<C>> where B : CharSequence, B : Number

    @Test
    fun jvmErasure() {
        assertEquals(String::class, String::class.a())
        val (a, b, c) = Bounds::class.typeParameters
        assertEquals(Any::class, a.a())
        // Of B's two bounds the class Number is expected, not the interface.
        assertEquals(Number::class, b.a())
        assertEquals(Comparable::class, c.a())
        val unbounded = object : KTypeParameter {
            override val name = "T"
            override val upperBounds = emptyList<kotlin.reflect.KType>()
            override val variance = KVariance.INVARIANT
            override val isReified = false
        }
        assertEquals(Any::class, unbounded.a())
        // A classifier that is neither a class nor a type parameter expects an Error.
        assertThrows(Error::class.java) { object : KClassifier {}.a() }
    }

    @Test
    fun textWidthIsCachedUntilRemeasuredAndAppearanceNotifiesOnce() {
        val events = mutableListOf<String>()
        val delegate = object : TextWidthHelper.DrawableStateListener {
            override fun getState() = intArrayOf()
            override fun onTextChanged() { events += "text" }
            override fun onStateChange(state: IntArray) = events.add("state")
        }
        val helper = TextWidthHelper(delegate)
        val width = helper.getTextWidth("Hello")
        assertTrue(width > 0)
        // Without a remeasure request the longer text returns the cached width.
        assertEquals(width, helper.getTextWidth("Hello, world"), 0f)
        helper.setNeedsMeasure(true)
        // After setNeedsMeasure(true) the longer text is measured afresh.
        assertTrue(helper.getTextWidth("Hello, world") > width)
        helper.setNeedsMeasure(true)
        // With a remeasure pending, null text measures as zero.
        assertEquals(0f, helper.getTextWidth(null), 0f)

        val appearance = TextAppearance(app, android.R.style.TextAppearance_Large)
        helper.setTextAppearance(appearance, app)
        // A new appearance notifies the delegate once for text, then once for state.
        assertEquals(listOf("text", "state"), events)
        assertEquals(appearance.textSize, helper.textPaint.textSize, 0f)
        helper.setTextAppearance(appearance, app)
        // Setting the same appearance again sends no events.
        assertEquals(2, events.size)
    }

    @Test
    fun functionObserverForwardsAndWrappersOfOneFunctionAreEqual() {
        val seen = mutableListOf<Any?>()
        val function: (Any?) -> Unit = { seen += it }
        val first = FunctionObserver(function)
        val second = FunctionObserver(function)
        // Wrappers of one function instance must be equal with equal hashes; another lambda's
        // wrapper must not.
        assertEquals(first, second)
        assertEquals(first.hashCode(), second.hashCode())
        assertNotEquals(first, FunctionObserver { })

        val live = MutableLiveData<Any?>()
        live.observeForever(first)
        live.value = "x"
        assertEquals(listOf<Any?>("x"), seen)
        // LiveData finds observers by equals, so removing the second wrapper removes the first.
        live.removeObserver(second)
        assertFalse(live.hasObservers())
    }
}
