/*
 * Parses server JSON replies into the app's result and paging beans. ResolveOut copies whichever
 * known fields are present and non-null into a new JsonOutBean. resolvePage updates a given
 * PageBean in place, or creates one when none is passed.
 */
package com.brivalio.ydjys.constant;

import com.brivalio.ydjys.bean.JsonOutBean;
import com.brivalio.ydjys.bean.PageBean;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonResolve {
	/**
	 * A parse failure is only logged. The bean still comes back, never null, holding the fields
	 * set before the error and without the raw json.
	 */
	public  static JsonOutBean ResolveOut(String json) {
		JsonOutBean job = new JsonOutBean();
		try {
			JSONObject jo = new JSONObject(json);
			if(!jo.isNull("errorMessage")) {
				job.setErrorMessage(jo.getString("errorMessage"));
			}
			if(!jo.isNull("success")) {
				job.setSuccess(jo.getBoolean("success"));
			}
			if(!jo.isNull("entityId")) {
				job.setEntityId(jo.getString("entityId"));
			}
			// If "obj" is a string or array rather than an object, the parsed object stays null.
			if(!jo.isNull("obj")) {
				job.setObj(jo.getString("obj"));
				job.setObjo(jo.optJSONObject("obj"));
			}
			// "data" is read after "obj", so when both are present the obj string holds the data
			// value, while objo keeps the parsed "obj" object.
			if(!jo.isNull("data")) {
				job.setObj(jo.getString("data"));
			}
			
			// "msg" takes precedence over "message", and only one of them is read.
			if(!jo.isNull("msg")) {
				job.setMessage(jo.getString("msg"));
			}else if(!jo.isNull("message")) {
				job.setMessage(jo.getString("message"));
			}
			if(!jo.isNull("code")) {
				job.setCode(jo.getInt("code"));
			}
			job.setJson(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return job;
	}

	/**
	 * A missing page index advances the current one, so index 2 becomes 3. Malformed json returns
	 * null instead of the bean passed in.
	 */
	public static PageBean resolvePage(PageBean pageBean, String json) {
		if(pageBean==null)	pageBean = new PageBean();
		try{
			JSONObject jo=new JSONObject(json);
			if(!jo.isNull("pageIndex")){
				pageBean.setPageIndex(jo.getInt("pageIndex"));
			}else if(!jo.isNull("pageindex")){
				pageBean.setPageIndex(jo.getInt("pageindex"));
			}else {
				pageBean.setPageIndex(pageBean.getPageIndex()+1);
			}
			if(!jo.isNull("pageSize")){
				pageBean.setPageSize(jo.getInt("pageSize"));
			}
			if(!jo.isNull("pageCount")){
				pageBean.setPageCount(jo.getInt("pageCount"));
			}
			if(!jo.isNull("nextPage")){
				pageBean.setNextPage(jo.getBoolean("nextPage"));
			}else if(!jo.isNull("nextpage")){
				pageBean.setNextPage(jo.getBoolean("nextpage"));
			}
		}catch(JSONException e){
			e.printStackTrace();
			pageBean=null;
		}
		return pageBean;
	}
	
	
}
