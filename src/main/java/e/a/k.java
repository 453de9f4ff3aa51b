/*
 * Wraps one notification value in field a. A null value means completion, a NotificationLite error
 * value means an error, and anything else is a next value, which is how toString labels each case.
 * The shared instance b holds null, so it is the completion notification. equals passes both
 * wrapped values to e.a.x.b.a_2.a, and hashCode uses the value's hash, or 0 for null.
 */
package e.a;

import io.reactivex.internal.util.NotificationLite;
import common.util.text.helper.TextHelper;

public final class k<T> {
    public static final k<Object> b = new k<>(null);
    public final Object a;

    public k(Object value2) {
        this.a = value2;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof k) {
            return e.a.x.b.a_2.a(this.a, ((k) obj).a);
        }
        return false;
    }

    @Override
    public int hashCode() {
        Object obj = this.a;
        if (obj != null) {
            return obj.hashCode();
        }
        return 0;
    }

    @Override
    public String toString() {
        Object obj = this.a;
        if (obj == null) {
            return "OnCompleteNotification";
        }
        if (NotificationLite.isError(obj)) {
            return TextHelper.newBuilder("OnErrorNotification[").append(NotificationLite.getError(obj)).append("]").toString();
        }
        return TextHelper.newBuilder("OnNextNotification[").append(this.a).append("]").toString();
    }
}
