package download.manager.core;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import app.storage.DownloadDatabase;
import fvid.application.activity.entity.AppInfo;
import sylevo.music.cally.video.MainApplicationX;

/** The task list's rows: the MT table in the order of its ids, so a row's position is its place in the table. */
public enum AppDataSource {
    INSTANCE;

    public DownloadDatabase database;

    /** A task whose address has a row among the downloaded files (COM) is complete. */
    public List<AppInfo> getApps() {
        if (database == null) {
            database = new DownloadDatabase(MainApplicationX.appContext).open();
        }
        List<AppInfo> apps = new ArrayList<>();
        try (Cursor c = database.db.rawQuery("SELECT _id, title, imgurl, t_url, hurl, EXISTS (SELECT 1 FROM COM WHERE COM.t_url = MT.t_url) FROM MT ORDER BY _id", null)) {
            while (c.moveToNext()) {
                AppInfo app = new AppInfo(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getInt(5) == 1 ? 6 : c.getInt(4));
                app.setProgress(app.getStatus() == 6 ? 100 : 0);
                apps.add(app);
            }
        }
        return apps;
    }
}
