/*
 * Implements the d.a_2 contract for requesting several permissions at once. To launch, a builds an
 * intent carrying the requested names under the request-permissions action. Before launching, b
 * lets e skip the request by returning a ready map when every name is already granted. After the
 * request, c pairs the returned names with their grant codes in a map. An empty input array also
 * skips the request and produces an empty map.
 */
package d;

import kotlin.ranges.RangesKt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import kotlin.Pair;
import kotlin.TuplesKt;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Requests several permissions at once.
 * <p>
 * The input is an array of permission names to request.
 * The output is a map of permission names to grant (true) or deny (false) values.
 */
public final class b_2 extends d.a_2<String[], Map<String, Boolean>> {

    /**
     * Shared intent builder for d and a. Its no-argument constructor is private, so it is made
     * through the public marker constructor.
     */
    public static final a_2 a = new a_2(null);

    /**
     * The launch intent and the result intent are both read with these action and extra keys, so
     * each side must use the same strings.
     */
    private static final String ACTION_REQUEST_PERMISSIONS =
            "androidx.activity.result.contract.action.REQUEST_PERMISSIONS";
    private static final String EXTRA_PERMISSIONS = "androidx.activity.result.contract.extra.PERMISSIONS";
    private static final String EXTRA_PERMISSION_GRANT_RESULTS =
            "androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS";

    @Override
    public Intent a(Context context, String[] input) {
        return d(context, input);
    }

    public Intent d(Context context, String[] input) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input, "input");
        return a.a(input);
    }

    @Override
    public d.a_2.a_3<Map<String, Boolean>> b(Context context, String[] input) {
        return e(context, input);
    }

    public d.a_2.a_3<Map<String, Boolean>> e(Context context, String[] input) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input, "input");
        boolean allGranted = true;
        boolean isEmpty = (input.length == 0);

        // No names means nothing to ask for, so an empty map is returned as a ready result and
        // nothing is launched.
        if (isEmpty) return new d.a_2.a_3<>(MapsKt.emptyMap());

        for (String permission : input) {
            boolean isGranted = androidx.core.content.ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
            if (!isGranted) {
                allGranted = false;
                // One denied permission is enough to need a real request, so the loop stops
                // checking the rest.
                break;
            }
        }

        if (allGranted) {
            // The capacity is never below 16, so small requests of one to three names still get 16
            // slots.
            Map<String, Boolean> result = new LinkedHashMap<>(RangesKt.coerceAtLeast(MapsKt.mapCapacity(input.length), 16));
            for (String permission : input) {
                // Every name maps to true. A duplicate name keeps a single key, and LinkedHashMap
                // keeps the input order.
                Pair pair = TuplesKt.to(permission, true);
                result.put((String) pair.getFirst(), (Boolean) pair.getSecond());
            }

            return new d.a_2.a_3<>(result);
        }

        // Returning null tells the caller that there is no ready result and that the request must
        // be launched.
        return null;

    }

    @Override
    public Map<String, Boolean> c(int resultCode, Intent intent) {

        // A result code other than RESULT_OK, such as a cancelled request, reports no permissions
        // instead of marking them all denied.
        if (resultCode != Activity.RESULT_OK) return MapsKt.emptyMap();

        if (intent == null) return MapsKt.emptyMap();

        String[] permissions = intent.getStringArrayExtra(EXTRA_PERMISSIONS);
        int[] grantResults = intent.getIntArrayExtra(EXTRA_PERMISSION_GRANT_RESULTS);

        // Without both extras there is nothing to report.
        if (grantResults == null || permissions == null) return MapsKt.emptyMap();

        Collection<Boolean> boolList = new ArrayList<>(grantResults.length);
        // A code becomes true only when it equals PERMISSION_GRANTED. Any other code becomes
        // false.
        for (int result : grantResults) boolList.add(result == PackageManager.PERMISSION_GRANTED);

        // filterNotNull drops null names before zip, and zip stops at the shorter list. For
        // example, names [A, null, B] with codes [0, -1] become [A, B] and [true, false], giving
        // {A=true, B=false}. If a name repeats, its later value wins in toMap.
        return MapsKt.toMap(CollectionsKt.zip(ArraysKt.filterNotNull(permissions), boolList));
    }

    public static final class a_2 {

        public a_2(DefaultConstructorMarker marker) {
            this();
        }

        public final Intent a(String[] input) {
            Intrinsics.checkNotNullParameter(input, "input");
            // The requested names are stored under EXTRA_PERMISSIONS, the same key that c reads
            // back from the result.
            Intent intent = new Intent(b_2.ACTION_REQUEST_PERMISSIONS).putExtra(b_2.EXTRA_PERMISSIONS, input);
            Intrinsics.checkNotNullExpressionValue(intent, "Intent(ACTION_REQUEST_PE\u2026EXTRA_PERMISSIONS, input)");
            return intent;
        }

        private a_2() {
        }

    }
}
