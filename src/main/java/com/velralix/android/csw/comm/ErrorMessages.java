/*
 * Maps a protocol command code to a readable name from the app's string resources, and Command
 * uses it to label each packet. The code is masked to its low 15 bits, then a switch picks one
 * resource. Any code without a case gets the generic unknown-command string, so every code yields
 * some text.
 */
package com.velralix.android.csw.comm;

import com.velralix.android.csw.R;
import com.velralix.android.csw.others.app.CswApp;

public class ErrorMessages {
	/**
	 * Every branch goes through CswApp.getAppContext(), so the app context must exist before any
	 * Command is built. Resources follow the device locale, so the same code can give different
	 * text on different devices.
	 */
	public static String getCommandName(short cmd){
		String result;
		// Clearing bit 0x8000 gives a code and its high-bit variant the same name: for example
		// 0x8106 & 0x7FFF = 0x106, which is the login entry.
		cmd &= 0x7FFF;
		// Cases are hexadecimal and sparse. After 0x109 the next case is 0x110, so 0x10A through
		// 0x10F, like any other unlisted code, reach the default branch.
		switch(cmd){
		case 0x101:
			result = CswApp.getAppContext().getResources().getString(R.string.cmd_get_sms_code);
			break;
		case 0x102:
			result = CswApp.getAppContext().getResources().getString(R.string.cmd_verify_sms_code);
			break;
		case 0x103:
			result = CswApp.getAppContext().getResources().getString(R.string.cmd_register);
			break;
		case 0x104:
			result = CswApp.getAppContext().getResources().getString(R.string.cmd_reset_password);
			break;
		case 0x105:
			result = CswApp.getAppContext().getResources().getString(R.string.cmd_update_phone);
			break;
		case 0x106:
			result = CswApp.getAppContext().getResources().getString(R.string.cmd_login);
			break;
		case 0x107:
			result = CswApp.getAppContext().getResources().getString(R.string.cmd_logout);
			break;
		case 0x108:
			result = CswApp.getAppContext().getResources().getString(R.string.cmd_push_token);
			break;
		case 0x109:
			result = CswApp.getAppContext().getResources().getString(R.string.cmd_heartbeat);
			break;
		case 0x110:
			result = CswApp.getAppContext().getResources().getString(R.string.cmd_query_user);
			break;
		case 0x111:
			result = CswApp.getAppContext().getResources().getString(R.string.cmd_update_profile);
			break;
		case 0x112:
			result = CswApp.getAppContext().getResources().getString(R.string.cmd_change_password);
			break;
		case 0x120:
			result = CswApp.getAppContext().getResources().getString(R.string.cmd_add_baby);
			break;
		case 0x121:
			result = CswApp.getAppContext().getResources().getString(R.string.cmd_unbind_guardian);
			break;
		case 0x122:
			result = CswApp.getAppContext().getResources().getString(R.string.cmd_set_watch_number);
			break;
		case 0x123:
			result = CswApp.getAppContext().getResources().getString(R.string.cmd_query_baby);
			break;
		case 0x124:
			result = CswApp.getAppContext().getResources().getString(R.string.cmd_save_baby);
			break;
		case 0x125:
			result = CswApp.getAppContext().getResources().getString(R.string.cmd_set_flower_task);
			break;
		case 0x126:
			result = CswApp.getAppContext().getResources().getString(R.string.cmd_give_flowers);
			break;
		case 0x128:
			result = CswApp.getAppContext().getResources().getString(R.string.cmd_query_fee);
			break;
		case 0x130:
			result = CswApp.getAppContext().getResources().getString(R.string.cmd_query_watch_state);
			break;
		case 0x140:
			result = CswApp.getAppContext().getResources().getString(R.string.cmd_query_fences);
			break;
		case 0x141:
			result = CswApp.getAppContext().getResources().getString(R.string.cmd_fence_detail);
			break;
		case 0x142:
			result = CswApp.getAppContext().getResources().getString(R.string.cmd_set_fence);
			break;
		case 0x150:
			result = CswApp.getAppContext().getResources().getString(R.string.cmd_query_watch_params);
			break;
		case 0x151:
			result = CswApp.getAppContext().getResources().getString(R.string.cmd_set_family_numbers);
			break;
		case 0x152:
			result = CswApp.getAppContext().getResources().getString(R.string.cmd_set_class_periods);
			break;
		case 0x153:
			result = CswApp.getAppContext().getResources().getString(R.string.cmd_set_locate_params);
			break;
		case 0x154:
			result = CswApp.getAppContext().getResources().getString(R.string.cmd_set_alarms);
			break;
		// 0x155 resolves to the same resource as 0x151, so both codes show identical text.
		case 0x155:
			result = CswApp.getAppContext().getResources().getString(R.string.cmd_set_family_numbers);
			break;
		case 0x158:
			result = CswApp.getAppContext().getResources().getString(R.string.cmd_wear_check);
			break;
		case 0x159:
			result = CswApp.getAppContext().getResources().getString(R.string.cmd_auto_boot);
			break;
		case 0x160:
			result = CswApp.getAppContext().getResources().getString(R.string.cmd_lbs_locate);
			break;
		case 0x161:
			result = CswApp.getAppContext().getResources().getString(R.string.cmd_locate_history);
			break;
		case 0x162:
			result = CswApp.getAppContext().getResources().getString(R.string.cmd_locate_history_next);
			break;
		case 0x163:
			result = CswApp.getAppContext().getResources().getString(R.string.cmd_check_version);
			break;
		case 0x164:
			result = CswApp.getAppContext().getResources().getString(R.string.cmd_query_skins);
			break;
		case 0x170:
			result = CswApp.getAppContext().getResources().getString(R.string.cmd_text_to_watch);
			break;
		// 0x171 and 0x176 take their text from home_locate and agent_call rather than from a cmd_
		// string, so editing those strings also changes these labels.
		case 0x171:
			result = CswApp.getAppContext().getResources().getString(R.string.home_locate);
			break;
		case 0x172:
			result = CswApp.getAppContext().getResources().getString(R.string.cmd_call_back);
			break;
		case 0x173:
			result = CswApp.getAppContext().getResources().getString(R.string.cmd_stop_call_back);
			break;
		case 0x174:
			result = CswApp.getAppContext().getResources().getString(R.string.cmd_verify_baby_number);
			break;
		case 0x175:
			result = CswApp.getAppContext().getResources().getString(R.string.cmd_bluetooth_switch);
			break;
		case 0x176:
			result = CswApp.getAppContext().getResources().getString(R.string.agent_call);
			break;
		case 0x17A:
			result = CswApp.getAppContext().getResources().getString(R.string.cmd_378);
			break;
		case 0x17B:
			result = CswApp.getAppContext().getResources().getString(R.string.cmd_query_baby_list);
			break;
		case 0x17C:
			result = CswApp.getAppContext().getResources().getString(R.string.cmd_380);
			break;
		case 0x189:
			result = CswApp.getAppContext().getResources().getString(R.string.cmd_chat_send_status);
			break;
		// Any code with no case, including 0 and the gaps between groups, returns the cmd_unknown
		// string.
		default:
			result = CswApp.getAppContext().getResources().getString(R.string.cmd_unknown);
			break;
		}
		
		// result is assigned on every branch, including default, so the return never hands back an
		// unset value.
		return result;
	}
}
