/*
 * Checks DBManager's made-video query. Rows are saved with insertOrReplace. queryVideoBuilder
 * returns only rows matching the current user's phone and the given flag, and delete removes a
 * row.
 */
package com.ralveno.common.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralveno.common.UserManager;
import com.ralveno.common.entity.TempPlateInfoEntity;
import com.ralveno.common.entity.UserEntity;
import com.ralveno.common.util.UIUtils;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBManagerTest {

    @Test
    public void madeVideoIsFoundByPhoneAndFlagUntilDeleted() {
        UIUtils.mInstance = null;
        UIUtils.getInstance(RuntimeEnvironment.getApplication());
        // queryVideoBuilder matches rows against this user's phone.
        UserManager.getInstance().setUserEntity(new UserEntity("u1", 0, 0L, 0, "13800000000"));
        DBManager db = DBManager.getInstance();
        TempPlateInfoEntity mine = draft(101, "13800000000", 1);
        db.insertOrReplace(mine);
        // Row 102 differs only in flag and row 103 only in phone, so each fails exactly one
        // condition and only 101 is found.
        db.insertOrReplace(draft(102, "13800000000", 2));
        db.insertOrReplace(draft(103, "13900000000", 1));

        List<TempPlateInfoEntity> found = db.queryVideoBuilder(1);

        assertEquals(1, found.size());
        assertEquals(101, found.get(0).getId());
        assertEquals("/sdcard/v.mp4", found.get(0).getPlayUrl());
        db.delete(found.get(0));
        // After the delete, no row with this phone and flag remains.
        assertTrue(db.queryVideoBuilder(1).isEmpty());
    }

    private static TempPlateInfoEntity draft(int id, String phone, int flag) {
        TempPlateInfoEntity entity = new TempPlateInfoEntity();
        entity.setId(id);
        entity.setPhone(phone);
        entity.setFlag(flag);
        entity.setPlayUrl("/sdcard/v.mp4");
        // Every draft is marked as made and shares one play path, so only the phone and flag tell
        // them apart.
        entity.setIsCreate(true);
        return entity;
    }
}
