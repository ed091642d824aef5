/*
 * Keeps the ORMLite SQLite file that stores both transfer tables: onCreate builds the download and
 * upload tables, onUpgrade drops and rebuilds them, and the two getters hand out one DAO per
 * table, made on first use and kept for later calls.
 */
package net.jalmetec.hotspottricheer.share.transfer.downloader.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import net.jalmetec.hotspottricheer.share.transfer.UploadModel;
import net.jalmetec.hotspottricheer.share.transfer.downloader.DownloadTask;

/**
 * The database of download and upload tasks. An upgrade drops both tables, since the rows only
 * describe transfers.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
	private static final String DB_NAME = "transfer.db";
	/**
	 * Raising this number makes an installed database run onUpgrade, which throws away every
	 * stored download and upload row.
	 */
	private static final int DB_VERSION = 1;
	private Dao<DownloadTask, Integer> taskDao;
	private Dao<UploadModel, Integer> upDao;

	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, DownloadTask.class);
			TableUtils.createTable(connectionSource, UploadModel.class);
		} catch (SQLException e) {
			// The open-helper callbacks can't throw SQLException, so a failed create is rethrown
			// unchecked to whoever opened the database.
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			// The true argument ignores errors, so a table that is already missing does not stop
			// the rebuild.
			TableUtils.dropTable(connectionSource, DownloadTask.class, true);
			TableUtils.dropTable(connectionSource, UploadModel.class, true);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		onCreate(database, connectionSource);
	}

	public Dao<DownloadTask, Integer> getTaskDao() throws SQLException {
		// The DAO is looked up once per helper and then reused; a failing lookup throws
		// SQLException to the caller and leaves the field null for a later try.
		if (taskDao == null) {
			taskDao = getDao(DownloadTask.class);
		}
		return taskDao;
	}

	public Dao<UploadModel, Integer> getUpDao() throws SQLException {
		if (upDao == null) {
			upDao = getDao(UploadModel.class);
		}
		return upDao;
	}
}
