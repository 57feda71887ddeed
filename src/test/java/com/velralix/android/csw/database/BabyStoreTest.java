/*
 * Checks that a baby added for a user and the watch params saved for it read back field by field
 * through CswDataFacade. It then checks that a changed record replaces the stored one and that
 * unbinding removes both. freshProcess runs before initialize so the facade works against this
 * test's application rather than statics an earlier test left behind.
 */
package com.velralix.android.csw.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.velralix.android.csw.comm.types.BabyInfor;
import com.velralix.android.csw.comm.types.WatchParam;
import com.velralix.android.csw.testutil.AppSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What login and sync store: a baby with the user's titles, and its watch params, read back as saved (tables from create.sql). */
@RunWith(RobolectricTestRunner.class)
public class BabyStoreTest {

	@Test
	public void babyAndWatchParamsRoundTrip() {
		// This must come before initialize: it drops static instances, the database manager among
		// them, that an earlier test opened with its own data dir and rows.
		AppSession.freshProcess();
		CswDataFacade.initialize(RuntimeEnvironment.getApplication());
		BabyInfor b = new BabyInfor(88001L, "儿子", "爸爸", 1001L, "小明", "2015-06-01", (byte) 1, (short) 120,
				(short) 25);
		b.phone = "13900000001";
		b.ver = 7;
		b.createTime = "240101083000";
		b.taskName = "读书";
		b.taskNum = 5;
		b.getNum = 2;
		b.userNum = 2;
		b.userPhones = "爸爸=13800000001;妈妈=13800000002;";
		b.bindType = 1;
		b.imei = "860000000000001";
		CswDataFacade.addBabyForUser(77001L, b);
		BabyInfor r = CswDataFacade.getBabyForUser(77001L, 88001L);
		// The fields are joined with spaces so one assertEquals shows every mismatch at once.
		// Values from the constructor (faceId 1001, name, birth date, sex 1, height 120, weight
		// 25) are read back beside those set afterwards.
		assertEquals("7 240101083000 13900000001 1001 小明 2015-06-01 1 120 25", r.ver + " " + r.createTime + " "
				+ r.phone + " " + r.faceId + " " + r.name + " " + r.birdth + " " + r.sex + " " + r.height + " " + r.weight);
		assertEquals("读书 5 2 2 爸爸=13800000001;妈妈=13800000002; 1 860000000000001", r.taskName + " " + r.taskNum + " "
				+ r.getNum + " " + r.userNum + " " + r.userPhones + " " + r.bindType + " " + r.imei);
		// The two titles passed to the constructor come back as title and userTitle.
		assertEquals("儿子 爸爸", r.title + " " + r.userTitle);
		// A baby whose params were never saved gets a record with ver 0, while the last assertion
		// expects null once the baby is unbound.
		assertEquals("a new baby gets empty watch params", 0, CswDataFacade.getWatchParam(88001L).ver);

		WatchParam p = new WatchParam(88001L);
		p.ver = 4;
		p.locateDis = 10;
		p.locateOp = 1;
		p.fpnNum = 2;
		p.sosNum = 1;
		p.classNum = 1;
		p.locateNum = 1;
		p.alarmClk = "80070000000730000012000000133000001700000021000A";
		p.alarmNames = "起床;;;;;;";
		p.fpnList = "13800000001;13800000002;";
		p.fpnNames = "爸爸;妈妈;";
		p.sosList = "13800000001;";
		p.classTime = "0800120000";
		p.locateTime = "08001200000000";
		p.hardWareConfig = 8;
		// This reads back as 31 in the third assertion, because string concatenation prints the
		// int in decimal.
		p.functionConfig = 0x1F;
		p.faceList = "1001;0;";
		p.locateModeParam = "1|0800-1800";
		p.functionSwitch = 1;
		p.autoBootParam = "0700|2200";
		CswDataFacade.saveWatchParam(p);
		WatchParam q = CswDataFacade.getWatchParam(88001L);
		assertEquals("4 10 1 2 1 1 1", q.ver + " " + q.locateDis + " " + q.locateOp + " " + q.fpnNum + " " + q.sosNum
				+ " " + q.classNum + " " + q.locateNum);
		// alarmClk is compared with p's own value rather than with a literal.
		assertEquals(p.alarmClk + " 起床;;;;;; 13800000001;13800000002; 爸爸;妈妈; 13800000001;", q.alarmClk + " "
				+ q.alarmNames + " " + q.fpnList + " " + q.fpnNames + " " + q.sosList);
		assertEquals("0800120000 08001200000000 8 31 1001;0; 1|0800-1800 1 0700|2200", q.classTime + " "
				+ q.locateTime + " " + q.hardWareConfig + " " + q.functionConfig + " " + q.faceList + " "
				+ q.locateModeParam + " " + q.functionSwitch + " " + q.autoBootParam);

		// a changed record replaces the stored one; unbinding the last user drops the baby and its params
		b.name = "小红";
		b.title = "女儿";
		// The same baby id 88001 is saved again, and the read-back shows the new name and title in
		// place of the old ones.
		CswDataFacade.saveBabyInfor(77001L, b);
		r = CswDataFacade.getBabyForUser(77001L, 88001L);
		assertEquals("小红 女儿", r.name + " " + r.title);
		CswDataFacade.unbindBaby(77001L, 88001L);
		assertNull(CswDataFacade.getBabyForUser(77001L, 88001L));
		// 77001 was the only user bound, so unbinding it drops the watch params along with the
		// baby.
		assertNull(CswDataFacade.getWatchParam(88001L));
	}
}
