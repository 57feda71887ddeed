package com.velralix.android.csw.comm;

import com.velralix.android.csw.others.app.CswApp;

public class ErrorMessages {
	/**
	 * Maps a protocol command code to a localized string. The top bit is cleared first, so
	 * (short)0x8101 and 0x101 both reach the 0x101 case.
	 */
	public static String getErrorString(short cmd){
		String result;
		cmd &= 0x7FFF;
		// Labels are hexadecimal, so 0x110 is 272, not the code after 0x109, and gaps such as
		// 0x127 fall to the default.
		switch(cmd){
		case 0x101:
			// Each getString argument is a numeric resource ID. Those IDs are generated at build
			// time, so a change to the app's resources can make them point at different strings.
			result = CswApp.getAppContext().getResources().getString(2131100421);
			break;
		case 0x102:
			result = CswApp.getAppContext().getResources().getString(2131100000);
			break;
		case 0x103:
			result = CswApp.getAppContext().getResources().getString(2131100520);
			break;
		case 0x104:
			result = CswApp.getAppContext().getResources().getString(2131100377);
			break;
		case 0x105:
			result = CswApp.getAppContext().getResources().getString(2131100517);
			break;
		case 0x106:
			result = CswApp.getAppContext().getResources().getString(2131100518);
			break;
		case 0x107:
			result = CswApp.getAppContext().getResources().getString(2131100519);
			break;
		case 0x108:
			result = CswApp.getAppContext().getResources().getString(2131099961);
			break;
		case 0x109:
			result = CswApp.getAppContext().getResources().getString(2131100158);
			break;
		case 0x110:
			result = CswApp.getAppContext().getResources().getString(2131100338);
			break;
		case 0x111:
			result = CswApp.getAppContext().getResources().getString(2131099895);
			break;
		case 0x112:
			result = CswApp.getAppContext().getResources().getString(2131099894);
			break;
		case 0x120:
			result = CswApp.getAppContext().getResources().getString(2131099808);
			break;
		case 0x121:
			result = CswApp.getAppContext().getResources().getString(2131100018);
			break;
		case 0x122:
			result = CswApp.getAppContext().getResources().getString(2131099908);
			break;
		case 0x123:
			result = CswApp.getAppContext().getResources().getString(2131099922);
			break;
		case 0x124:
			result = CswApp.getAppContext().getResources().getString(2131099893);
			break;
		case 0x125:
			result = CswApp.getAppContext().getResources().getString(2131100429);
			break;
		case 0x126:
			result = CswApp.getAppContext().getResources().getString(2131100157);
			break;
		case 0x128:
			result = CswApp.getAppContext().getResources().getString(2131100329);
			break;
		case 0x130:
			result = CswApp.getAppContext().getResources().getString(2131100340);
			break;
		case 0x140:
			result = CswApp.getAppContext().getResources().getString(2131100336);
			break;
		case 0x141:
			result = CswApp.getAppContext().getResources().getString(2131100337);
			break;
		case 0x142:
			result = CswApp.getAppContext().getResources().getString(2131100426);
			break;
		case 0x150:
			result = CswApp.getAppContext().getResources().getString(2131100339);
			break;
		case 0x151:
			result = CswApp.getAppContext().getResources().getString(2131100425);
			break;
		case 0x152:
			result = CswApp.getAppContext().getResources().getString(2131100424);
			break;
		case 0x153:
			result = CswApp.getAppContext().getResources().getString(2131100427);
			break;
		case 0x154:
			result = CswApp.getAppContext().getResources().getString(2131100423);
			break;
		case 0x155:
			result = CswApp.getAppContext().getResources().getString(2131100425);
			break;
		case 0x158:
			result = CswApp.getAppContext().getResources().getString(2131100490);
			break;
		case 0x159:
			result = CswApp.getAppContext().getResources().getString(2131100436);
			break;
		case 0x160:
			result = CswApp.getAppContext().getResources().getString(2131100197);
			break;
		case 0x161:
			result = CswApp.getAppContext().getResources().getString(2131100330);
			break;
		case 0x162:
			result = CswApp.getAppContext().getResources().getString(2131100331);
			break;
		case 0x163:
			result = CswApp.getAppContext().getResources().getString(2131100335);
			break;
		case 0x164:
			result = CswApp.getAppContext().getResources().getString(2131100334);
			break;
		case 0x170:
			result = CswApp.getAppContext().getResources().getString(2131100422);
			break;
		case 0x171:
			result = CswApp.getAppContext().getResources().getString(2131100254);
			break;
		case 0x172:
			result = CswApp.getAppContext().getResources().getString(2131100301);
			break;
		case 0x173:
			result = CswApp.getAppContext().getResources().getString(2131100304);
			break;
		case 0x174:
			result = CswApp.getAppContext().getResources().getString(2131100524);
			break;
		case 0x175:
			result = CswApp.getAppContext().getResources().getString(2131099959);
			break;
		case 0x176:
			result = CswApp.getAppContext().getResources().getString(2131099875);
			break;
		case 0x17A:
			result = CswApp.getAppContext().getResources().getString(2131099989);
			break;
		case 0x17B:
			result = CswApp.getAppContext().getResources().getString(2131099966);
			break;
		case 0x17C:
			result = CswApp.getAppContext().getResources().getString(2131099998);
			break;
		case 0x189:
			result = CswApp.getAppContext().getResources().getString(2131099996);
			break;
		// Any unlisted code, including 0, gets this same fallback text.
		default:
			result = CswApp.getAppContext().getResources().getString(2131100510);
			break;
		}
		
		return result;
	}
}
