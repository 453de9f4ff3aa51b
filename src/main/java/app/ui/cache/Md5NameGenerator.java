/*
 * Names each video cache file by the ProxyCacheUtils.computeMD5 hash of the given string,
 * replacing the parent class's generate.
 */
package app.ui.cache;

import com.danikula.videocache.ProxyCacheUtils;
import com.danikula.videocache.file.Md5FileNameGenerator;

public final class Md5NameGenerator extends Md5FileNameGenerator {
    @Override
    public String generate(String str) {
        return ProxyCacheUtils.computeMD5(str);
    }
}
