/*
 * Parses push reminders from a JSON body containing res_code, push_time and a data array. It takes
 * a Context because it stores push_time through Utils.writeFileData under "remind_message_time"
 * before it builds any messages.
 */
package com.bh.cig.mazda.parserImpl;

import android.content.Context;

import com.bh.cig.mazda.common.Utils;
import com.bh.cig.mazda.entity.RemindMessage;
import com.bh.framework.parser.NetParse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*********
 * 推送信息的json解析
 *
 */
public class RemindParserImpl implements NetParse<RemindMessage>{

	@Override
	public RemindMessage parseData(String json) {
		return null;
	}

	public List<RemindMessage> parseData2List(Context context,String json) {
		// Never null: a failure or a non-success response returns an empty list.
		List<RemindMessage> list = new ArrayList<RemindMessage>();
		
		int Success = 1;// 是否成功的标志 res_code = 1 代表成功
		try {
			JSONObject jsonObj = new JSONObject(json);
			
			int res_code = -1;
			if (jsonObj.has("res_code")) {
				res_code = jsonObj.getInt("res_code");
			}
			
			// push_time is required even when res_code is not 1; without it, a JSONException is
			// thrown before anything is stored.
			String push_time = jsonObj.getString("push_time");
			
			if(res_code == Success){
				
				// push_time is written on both branches, so the stored time follows the latest
				// response whatever its res_code.
				Utils.writeFileData(context, "remind_message_time", push_time);
				
				JSONArray jsonArray = jsonObj.getJSONArray("data");
				
				for (int i = 0; i < jsonArray.length(); i++) {
					RemindMessage rm = new RemindMessage();
					JSONObject msgJson = jsonArray.getJSONObject(i);
					// keyWord, content and url are read without has() checks, so a missing one
					// stops the loop and returns the messages already added.
					rm.setKeyWord(msgJson.getInt("keyWord"));
					rm.setContent(msgJson.getString("content"));
					rm.setUrl(msgJson.getString("url"));
					rm.setPushTime(push_time);
					list.add(rm);
				}
			}else {
				Utils.writeFileData(context, "remind_message_time", push_time);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}

	@Override
	public List<RemindMessage> parseData2List(String json) {
		return null;
	}
}
