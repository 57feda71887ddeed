/*
 * Extends LitePal's DataSupport with callback versions of save, find, delete and update. Each does
 * its database work in doInBackground of a MyAsyncTask and hands the value to an IDbDataCallBack
 * from onPostExecute. Most methods swallow SQLiteFullException, and deleteAll also disk I/O
 * errors; the result then stays null and the callback is skipped, so a caller sees no reply rather
 * than an error. findAllDownloadDataFast bypasses LitePal's mapping: it queries the track table
 * directly and attaches announcer and album rows by hand. updateAll can also run on the calling
 * thread.
 */
package com.ximalaya.ting.android.opensdk.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteFullException;

import com.ximalaya.ting.android.opensdk.model.album.Announcer;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.LinkedList;
import java.util.List;

import org.litepal.crud.DataSupport;
import org.litepal.tablemanager.Connector;

public class XiMaDataSupport extends DataSupport {
	/**
	 * Saves this record through the inherited no-argument save(), so the callback gets LitePal's
	 * true or false. When the disk is full, result stays null and onPostExecute returns without
	 * calling back.
	 */
	public synchronized void save(final IDbDataCallBack<Boolean> back) {
		new MyAsyncTask<Void, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... params) {
				Boolean result = null;
				try {
					result = save();
				} catch (SQLiteFullException e) {
				}

				return result;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				if (null == result || null == back) {
					return;
				}

				back.onResult(result);
			}

		}.myexec();
	}

	/**
	 * Loads stored tracks for a user, sorted by id, each with its announcer and subordinated album
	 * attached. The context argument is not read.
	 */
	public synchronized void findAllDownloadDataFast(final IDbDataCallBack<List<Track>> back, final long uid,
                                     final boolean isFirst, Context context) {
		new MyAsyncTask<Void, Void, List<Track>>() {

			@Override
			protected List<Track> doInBackground(Void... params) {
				// Starting with an empty list means a null database yields an empty list. An
				// exception part way through yields the tracks added so far.
				List<Track> result = new LinkedList<Track>();
				try {
					// LitePal's shared database handle; the same handle serves the child queries
					// below.
					SQLiteDatabase database = Connector.getDatabase();
					if (null != database) {
						String selection = null;
						String[] selectionArgs = null;
						// Example: isFirst with uid 42 gives "uid = ? or uid = ?" with {"0","42"},
						// and isFirst with uid 0 asks only for uid 0. Without isFirst, uid 0
						// returns null at once, and that null reaches the callback.
						if (isFirst) {
							if (0 == uid) {
								selection = "uid = ?";
								selectionArgs = new String[] {"0" };
							} else {
								selection = "uid = ? or uid = ?";
								selectionArgs = new String[] {"0",
										uid + "" };
							}
						} else {
							if (0 == uid) {
								return null;
							}
							selection = "uid = ?";
							selectionArgs = new String[] { uid + "" };
						}

						// A null column list selects every column, and the last argument orders
						// rows by id ascending.
						Cursor cursor = database.query("track", null, selection,
								selectionArgs, null, null, "id");
						if (null == cursor) {
							return null;
						}
						while (cursor.moveToNext()) {
							Track track = new Track();
							track.setPlaySize32(cursor.getInt(cursor.getColumnIndex("playsize32")));
							track.setScheduleId(cursor.getLong(cursor.getColumnIndex("scheduleid")));
							track.setDownloadSize(cursor.getLong(cursor.getColumnIndex("downloadsize")));
							track.setDownloadUrl(cursor.getString(cursor.getColumnIndex("downloadurl")));
							track.setCoverUrlLarge(cursor.getString(cursor.getColumnIndex("coverurllarge")));
							track.setCoverUrlMiddle(cursor.getString(cursor.getColumnIndex("coverurlmiddle")));
							track.setPlayUrl32(cursor.getString(cursor.getColumnIndex("playurl32")));
							track.setEndTime(cursor.getString(cursor.getColumnIndex("endtime")));
							track.setDownloadedSaveFilePath(cursor.getString(cursor.getColumnIndex("downloadedsavefilepath")));
							track.setRadioRate24AacUrl(cursor.getString(cursor.getColumnIndex("radiorate24aacurl")));
							track.setDownloadStatus(cursor.getInt(cursor.getColumnIndex("downloadstatus")));
							track.setStartTime(cursor.getString(cursor.getColumnIndex("starttime")));
							track.setRadioId(cursor.getInt(cursor.getColumnIndex("radioid")));
							track.setTrackIntro(cursor.getString(cursor.getColumnIndex("trackintro")));
							track.setPlayUrl64(cursor.getString(cursor.getColumnIndex("playurl64")));
							track.setDownloadCount(cursor.getInt(cursor.getColumnIndex("downloadcount")));
							track.setPlayUrl64M4a(cursor.getString(cursor.getColumnIndex("playurl64m4a")));
							track.setOrderNum(cursor.getInt(cursor.getColumnIndex("ordernum")));
							track.setPlaySize64(cursor.getInt(cursor.getColumnIndex("playsize64")));
							track.setLastPlayedMills(cursor.getInt(cursor.getColumnIndex("lastplayedmills")));
							// Flags are stored as integers: only 1 reads as true, so 0 or any
							// other value gives false. The same holds for the other boolean
							// columns below.
							track.setAutoPaused(1 == cursor.getInt(cursor.getColumnIndex("isautopaused")));
							track.setPlayCount(cursor.getInt(cursor.getColumnIndex("playcount")));
							track.setLike(1 == cursor.getInt(cursor.getColumnIndex("islike")));
							track.setRadioName(cursor.getString(cursor.getColumnIndex("radioname")));
							track.setTrackStatus(cursor.getInt(cursor.getColumnIndex("trackstatus")));
							track.setSequenceId(cursor.getString(cursor.getColumnIndex("sequenceid")));
							track.setRadioRate64TsUrl(cursor.getString(cursor.getColumnIndex("radiorate64tsurl")));
							track.setTrackTitle(cursor.getString(cursor.getColumnIndex("tracktitle")));
							track.setCoverUrlSmall(cursor.getString(cursor.getColumnIndex("coverurlsmall")));
							track.setTimeline(cursor.getLong(cursor.getColumnIndex("timeline")));
							track.setRadioRate64AacUrl(cursor.getString(cursor.getColumnIndex("radiorate64aacurl")));
							track.setRadioRate24TsUrl(cursor.getString(cursor.getColumnIndex("radiorate24tsurl")));
							track.setTrackTags(cursor.getString(cursor.getColumnIndex("tracktags")));
							track.setPlaySource(cursor.getInt(cursor.getColumnIndex("playsource")));
							track.setKind(cursor.getString(cursor.getColumnIndex("kind")));
							track.setProgramId(cursor.getInt(cursor.getColumnIndex("programid")));
							track.setCreatedAt(cursor.getLong(cursor.getColumnIndex("createdat")));
							track.setDownloadTime(cursor.getLong(cursor.getColumnIndex("downloadtime")));
							track.setPlaySize64m4a(cursor.getString(cursor.getColumnIndex("playsize64m4a")));
							track.setDownloadedSize(cursor.getInt(cursor.getColumnIndex("downloadedsize")));
							track.setDataId(cursor.getLong(cursor.getColumnIndex("dataid")));
							track.setInsertSequence(cursor.getInt(cursor.getColumnIndex("insertsequence")));
							track.setCommentCount(cursor.getInt(cursor.getColumnIndex("commentcount")));
							track.setUpdatedAt(cursor.getLong(cursor.getColumnIndex("updatedat")));
							track.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
							track.setPlayUrl24M4a(cursor.getString(cursor.getColumnIndex("playurl24m4a")));
							track.setSource(cursor.getInt(cursor.getColumnIndex("source")));
							track.setFavoriteCount(cursor.getInt(cursor.getColumnIndex("favoritecount")));
							track.setPlaySize24M4a(cursor.getString(cursor.getColumnIndex("playsize24m4a")));
							track.setUid(cursor.getLong(cursor.getColumnIndex("uid")));
							track.setPrice(cursor.getDouble(cursor.getColumnIndex("price")));
							track.setDiscountedPrice(cursor.getDouble(cursor.getColumnIndex("discountedprice")));
							track.setFree(1 == cursor.getInt(cursor.getColumnIndex("free")));
							track.setAuthorized(1 == cursor.getInt(cursor.getColumnIndex("authorized")));
							track.setPaid(1 == cursor.getInt(cursor.getColumnIndex("ispaid")));
							track.setBlockIndex(cursor.getInt(cursor.getColumnIndex("blockindex")));
							track.setBlockNum(cursor.getInt(cursor.getColumnIndex("blocknum")));
							track.setProtocolVersion(cursor.getInt(cursor.getColumnIndex("protocolversion")));
							track.setChargeFileSize(cursor.getInt(cursor.getColumnIndex("chargefilesize")));
							// getColumnIndex returns -1 for a column the table does not have, so
							// these three fields are read only when present and otherwise keep
							// Track's defaults.
							if (cursor.getColumnIndex("downloadcreated") >= 0) {
								track.setDownloadCreated(cursor.getLong(cursor.getColumnIndex("downloadcreated")));
							}
							if (cursor.getColumnIndex("playpathhq") >= 0) {
								track.setPlayPathHq(cursor.getString(cursor.getColumnIndex("playpathhq")));
							}
							if (cursor.getColumnIndex("orderpositon") >= 0) {
								track.setOrderPositon(cursor.getInt(cursor.getColumnIndex("orderpositon")));
							}
							// The row's own id links its child rows through their track_id column.
							int columnIndex = cursor.getColumnIndex("id");
							int id = cursor.getInt(columnIndex);
							// One extra query per track row; id is an int read from the cursor, so
							// it is concatenated straight into the SQL text.
							Cursor sonCursor = database.rawQuery("select * from announcer where track_id = "
													+ id, null);
							while (sonCursor.moveToNext()) {
								Announcer announcer = new Announcer();
								announcer.setFollowingCount(sonCursor.getInt(sonCursor.getColumnIndex("followingcount")));
								announcer.setVsignature(sonCursor.getString(sonCursor.getColumnIndex("vsignature")));
								announcer.setReleasedTrackCount(sonCursor.getInt(sonCursor.getColumnIndex("releasedtrackcount")));
								announcer.setvCategoryId(sonCursor.getLong(sonCursor.getColumnIndex("vcategoryid")));
								announcer.setNickname(sonCursor.getString(sonCursor.getColumnIndex("nickname")));
								announcer.setAnnouncerPosition(sonCursor.getString(sonCursor.getColumnIndex("announcerposition")));
								announcer.setVerified(1 == sonCursor.getInt(sonCursor.getColumnIndex("verified")));
								announcer.setVdesc(sonCursor.getString(sonCursor.getColumnIndex("vdesc")));
								announcer.setReleasedAlbumCount(sonCursor.getLong(sonCursor.getColumnIndex("releasedalbumcount")));
								announcer.setAvatarUrl(sonCursor.getString(sonCursor.getColumnIndex("avatarurl")));
								announcer.setFollowerCount(sonCursor.getLong(sonCursor.getColumnIndex("followercount")));
								announcer.setKind(sonCursor.getString(sonCursor.getColumnIndex("kind")));
								announcer.setAnnouncerId(sonCursor.getLong(sonCursor.getColumnIndex("announcerid")));
								// Each matching row replaces the previous announcer, so with
								// several rows the last one read wins; with none, no announcer is
								// set here.
								track.setAnnouncer(announcer);
							}
							// Closed before the variable is reused, so the announcer cursor is
							// released before the album query opens.
							sonCursor.close();
							sonCursor = database.rawQuery("select * from subordinatedalbum where track_id = "
											+ id, null);
							while (sonCursor.moveToNext()) {
								SubordinatedAlbum album = new SubordinatedAlbum();
								album.setUptoDateTime(sonCursor.getLong(sonCursor.getColumnIndex("uptodatetime")));
								album.setCoverUrlLarge(sonCursor.getString(sonCursor.getColumnIndex("coverurllarge")));
								album.setCoverUrlMiddle(sonCursor.getString(sonCursor.getColumnIndex("coverurlmiddle")));
								album.setAlbumTitle(sonCursor.getString(sonCursor.getColumnIndex("albumtitle")));
								album.setCoverUrlSmall(sonCursor.getString(sonCursor.getColumnIndex("coverurlsmall")));
								album.setAlbumId(sonCursor.getLong(sonCursor.getColumnIndex("albumid")));
								// Same rule as the announcer: the last subordinatedalbum row for
								// this track wins.
								track.setAlbum(album);
							}
							sonCursor.close();
							result.add(track);
						}
						// Reached only when the whole loop finishes; the filled list is returned
						// directly from here.
						cursor.close();
						return result;
					}
				} catch (Exception e) {
					// Any failure, including one in a child query, is only printed, and the partly
					// filled list still goes to the callback.
					e.printStackTrace();
				}
				return result;
			}

			@Override
			protected void onPostExecute(List<Track> result) {
				// Unlike the other methods here, a null result is passed on, so the callback must
				// accept null from the uid 0 case or a null cursor.
				if (null != back) {
					back.onResult(result);
				}
			}

		}.myexec();
	}

	/**
	 * Loads rows of modelClass through LitePal, every row when ids is empty, else only those ids.
	 * isEager also loads associated models. A full disk leaves result null and skips the callback.
	 */
	public synchronized <T> void findAll(final IDbDataCallBack<List<T>> back,
                                         final Class<T> modelClass, final boolean isEager, final long... ids) {
		new MyAsyncTask<Void, Void, List<T>>() {

			@Override
			protected List<T> doInBackground(Void... params) {
				List<T> result = null;
				try {
					result = DataSupport.findAll(modelClass, isEager, ids);
				} catch (SQLiteFullException e) {
				}

				return result;
			}

			@Override
			protected void onPostExecute(List<T> result) {
				if (null == result || null == back) {
					return;
				}

				back.onResult(result);
			}

		}.myexec();
	}

	/**
	 * Deletes rows of modelClass through LitePal, where the first condition is a where clause with
	 * ? marks and the rest fill them. The callback gets the deleted row count. A full disk or a
	 * disk I/O error leaves result null and skips the callback.
	 */
	public synchronized <T> void deleteAll(final IDbDataCallBack<Integer> back,
                                           final Class<?> modelClass, final String... conditions) {
		new MyAsyncTask<Void, Void, Integer>() {

			@Override
			protected Integer doInBackground(Void... params) {
				Integer result = null;
				try {
					result = DataSupport.deleteAll(modelClass, conditions);
				} catch (SQLiteFullException e) {
				} catch (SQLiteDiskIOException e) {
				}

				return result;
			}

			@Override
			protected void onPostExecute(Integer result) {
				if (null == result || null == back) {
					return;
				}

				back.onResult(result);
			}

		}.myexec();
	}

	/**
	 * Always takes the asynchronous path, so results arrive through onPostExecute.
	 */
	public synchronized void updateAll(IDbDataCallBack<Integer> back, Class<?> modelClass,
                                       ContentValues values, String... conditions) {
		updateAll(false, back, modelClass, values, conditions);
	}

	/**
	 * values maps column names to new values, applied to every row of modelClass that matches
	 * conditions; the callback gets the number of rows changed.
	 */
	public synchronized void updateAll(final boolean isSync, final IDbDataCallBack<Integer> back,
                                       final Class<?> modelClass, final ContentValues values, final String... conditions) {
		// isSync runs the update on the calling thread instead of a background task
		if (isSync) {
			try {
				// This runs on the caller's thread, so the callback is invoked before updateAll
				// returns.
				int result = DataSupport.updateAll(modelClass, values, conditions);
				if (null != back) {
					back.onResult(result);
				}
			} catch (SQLiteFullException e) {
				// The synchronous path reports a full disk as -1, which lets callers tell it apart
				// from 0 rows updated.
				if (null != back) {
					back.onResult(-1);
				}
			}
		} else {
			new MyAsyncTask<Void, Void, Integer>() {

				@Override
				protected Integer doInBackground(Void... params) {
					Integer result = null;
					try {
						result = DataSupport.updateAll(modelClass, values, conditions);
					} catch (SQLiteFullException e) {
					}

					return result;
				}

				@Override
				protected void onPostExecute(Integer result) {
					// A full disk on this path leaves result null, so the callback is skipped
					// instead of receiving -1 as on the synchronous path.
					if (null == result || null == back) {
						return;
					}

					back.onResult(result);
				}

			}.myexec();
		}
	}
}
