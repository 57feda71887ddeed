package com.velralix.android.csw.ui.selfview.lockview;

import android.content.Context;

import com.velralix.android.csw.database.CswDataFacade;
import com.velralix.android.csw.others.utils.StringUtils;

import java.util.List;

/**
 * Keeps a user's unlock pattern in the "CSW" preferences under the user's key, as
 * "pattern;flag" (CswDataFacade.getPrimaryValue / getSecondaryValue read the two parts; the flag
 * "true" or "false" says whether the lock is on).
 */
public class LockView {

    private Context context;

    public LockView(Context context) {
        this.context = context;
    }

    /** The dots as digits row * 3 + column, in drawing order, e.g. "0124". */
    public static String patternToString(List<Cell> cells) {
        StringBuilder builder = new StringBuilder();
        if (cells != null) {
            for (Cell cell : cells) {
                builder.append(cell.row * 3 + cell.column);
            }
        }
        return builder.toString();
    }

    /**
     * @return 1 when cells match the stored pattern, 0 when they do not, -1 when none is stored
     */
    public int checkPattern(String user, List<Cell> cells) {
        String stored = CswDataFacade.getPrimaryValue(user);
        if (StringUtils.isBlank(stored)) {
            return -1;
        }
        return stored.equals(patternToString(cells)) ? 1 : 0;
    }

    public void savePattern(String user, List<Cell> cells, String flag) {
        CswDataFacade.setPreference(user, patternToString(cells) + ";" + flag);
    }

    /** Forgets the user's pattern (the lock is then off). */
    public void clearLock(String user) {
        CswDataFacade.setPreference(user, "");
    }

    /** Forgets the account's pattern so that a new one can be set. */
    public void resetPattern(String account) {
        clearLock(account);
    }
}
