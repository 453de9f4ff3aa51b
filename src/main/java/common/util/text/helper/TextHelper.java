/*
 * Independent static helpers with no shared state. They cover string joining and StringBuilder
 * appends, a float formula, int rotation, hashes built on zzbxm calls, Intent setup, a
 * FileProvider Uri, a RemoteException, and reading a wrapped binder from a Parcel.
 */
package common.util.text.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.zzbxm;
import com.google.android.gms.internal.zzqf;

import java.io.File;

public class TextHelper {

    /**
     * Computes (start - finish) * delta + start2; for 10, 4, 0.5 and 1 that is 6 * 0.5 + 1 = 4.
     */
    public static float lerp(float start, float finish, float delta, float start2) {
        return ((start - finish) * delta) + start2;
    }

    /**
     * The sum wraps on int overflow before it is rotated left by shift bits. For
     * example, 1 + 2 + 3 = 6 rotated by 1 gives 12.
     */
    public static int mixHash(int a, int b, int c, int shift) {
        return Integer.rotateLeft(a + b + c, shift);
    }

    public static String appendExceptionLabel(RecyclerView recyclerView, StringBuilder sb) {
        // A null adapter or layout manager prints as "null"; the return value holds all of the
        // builder's text, including anything it held before.
        sb.append(" " + recyclerView + ", adapter:" + recyclerView.getAdapter() + ", layout:" + recyclerView.getLayoutManager() + ", context:" + recyclerView.getContext());
        return sb.toString();
    }

    public static String concatInt(String s, int i) {
        return s + i;
    }

    public static String concatUri(String s, Uri uri) {
        return s + uri;
    }

    public static String concatFragment(String s1, Fragment f, String s2) {
        return s1 + f + s2;
    }

    public static String concatPair(String s1, String s2) {
        return s1 + s2;
    }

    public static String concatTriple(String s1, String s2, String s3) {
        return s1 + s2 + s3;
    }

    /**
     * The builder is changed in place, and the returned string holds its whole content, not only
     * the two appended values.
     */
    public static String appendIntString(StringBuilder sb, int i, String s) {
        sb.append(i);
        sb.append(s);
        return sb.toString();
    }

    public static String appendPair(StringBuilder sb, String s1, String s2) {
        sb.append(s1);
        sb.append(s2);
        return sb.toString();
    }

    public static StringBuilder newBuilder(String restOfText) {
        // A null restOfText appends the four characters "null".
        return new StringBuilder().append(restOfText);
    }

    public static StringBuilder newBuilderWith(String s1, String s2) {
        StringBuilder sb = new StringBuilder().append(s1);
        sb.append(s2);
        return sb;
    }

    public static int hashInteger(Integer value, int seed, int length) {
        // Adds length to the zzbxm.zzL result; the int sum wraps on overflow.
        return zzbxm.zzL(seed, value) + length;
    }

    public static void setFileUriData(Context context, String authority, File imageFile, Intent captureIntent, int flags, String type) {
        // setDataAndType is used because setting data and type one at a time with setData and
        // setType clears the other value; the flags are ORed onto any flags already set.
        Uri uri = FileProvider.getUriForFile(context, authority, imageFile);
        captureIntent.addFlags(flags);
        captureIntent.setDataAndType(uri, type);
    }

    public static void concatFragmentUnused(String s, Fragment f) {
        String text = s;
        text += f;
    }

    public static void appendCharPair(StringBuilder builder, String first, char separator, String second) {
        builder.append(first);
        builder.append(separator);
        builder.append(second);
    }

    public static void appendQuad(StringBuilder builder, String str1, String str2, String str3, String str4) {
        builder.append(str1);
        builder.append(str2);
        builder.append(str3);
        builder.append(str4);
    }

    public static int hashLong(Long long_, int seed, int length) {
        return zzbxm.zzf(seed, long_) + length;
    }

    public static int lengthPlus(String s, int len) {
        // String.valueOf turns a null s into "null", so lengthPlus(null, 2) is 6 and
        // lengthPlus("ab", 3) is 5.
        return String.valueOf(s).length() + len;
    }

    public static Intent createActionIntent(String action, String category) {
        Intent intent = new Intent(action);
        intent.addCategory(category);
        return intent;
    }

    public static RemoteException createRemoteException(String str, Throwable cause) {
        // The message and cause go only to zzqf.zzc; the returned RemoteException is made with no
        // arguments.
        zzqf.zzc(str, cause);
        return new RemoteException();
    }

    public static IObjectWrapper readWrapper(Parcel parcel, String descriptor) {
        // enforceInterface throws SecurityException when the parcel's interface token does not
        // match descriptor, so nothing is read in that case.
        parcel.enforceInterface(descriptor);
        return IObjectWrapper.zza.zzcd(parcel.readStrongBinder());
    }

    public static String buildStringTriple(int length, String str1, String str2, String str3) {
        // length is only the builder's starting capacity; longer text is not cut, so
        // buildIntString(2, "id", 42) gives "id42".
        return new StringBuilder(length).append(str1).append(str2).append(str3).toString();
    }

    public static String buildIntString(int length, String str, int num) {
        return new StringBuilder(length).append(str).append(num).toString();
    }

}
