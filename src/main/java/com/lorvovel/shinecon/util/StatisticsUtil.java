/*
 * Builds signed statistics parameter maps and hands them to the host screen's postStaticsMap or
 * postProcess methods for upload. getMap is the shared step: the post methods pass an action name
 * and positional ids through it and post the result with request code 30. installStatistics
 * compares a stored install flag with the current install state to choose an uninstall,
 * first-install or reinstall event.
 */
package com.lorvovel.shinecon.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lorvovel.shinecon.db.ShineconDao;
import com.lorvovel.shinecon.entity.apply.Apply;
import com.lorvovel.shinecon.fragment.BaseFragment;
import com.lorvovel.shinecon.ui.base.BaseActivity;
import com.lorvovel.shinecon.ui.base.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StatisticsUtil {
	
	/**
	 * The varargs follow getMap's positional order; the three post methods differ only in the host
	 * type they call.
	 */
	public void postBaseActivity(BaseActivity basecActivity,String act,String... args){
		basecActivity.postStaticsMap(30, getMap(act, args), false);
	}
	
	public void postBaseFragmentActivity(BaseFragmentActivity baseFragmentActivity,String act,String... args){
		baseFragmentActivity.postStaticsMap(30, getMap(act, args), false);
	}
	
	public void postBaseFragment(BaseFragment baseFragment,String act,String... args){
		baseFragment.postStaticsMap(30, getMap(act, args), false);
	}
	
	/**
	 * The caller's map is merged after the generated fields, so a clashing key such as act or
	 * timestamp in map wins. An object of none of the three types posts nothing.
	 */
	public void postDurationCount(Object object, HashMap<String, String> map,String... args){
		HashMap<String, String> maping = getMap("openduration", args);
		if(map!=null){
			maping.putAll(map);
		}
		if(object instanceof BaseFragment){
			((BaseFragment)object).postStaticsMap(30, maping, false);
		}else if(object instanceof BaseFragmentActivity){
			((BaseFragmentActivity)object).postStaticsMap(30, maping, false);
		}else if(object instanceof BaseActivity){
			((BaseActivity)object).postStaticsMap(30, maping, false);
		}
	}
	
	/**
	 * The map is posted as given, with no generated or signed fields. A fragment sends it to both
	 * the statistics post and the "api/count/count" request (code 666); a BaseActivity sends it
	 * only to the latter.
	 */
	public void postCountDown(Object object, HashMap<String, String> map){
		if(object instanceof BaseFragment){
			((BaseFragment)object).postStaticsMap(30, map, false);
			((BaseFragment)object).postProcess(666, "api/count/count", map, false);
		}else if(object instanceof BaseFragmentActivity){
			// BaseFragmentActivity 不上报
		}else if(object instanceof BaseActivity){
			((BaseActivity)object).postProcess(666, "api/count/count", map, false);
		}
	}
	
	/**
	 * The args are positional: objid, objcid, objpinid, rid, t. Empty or missing slots are left
	 * out, so to send rid alone a caller passes empty strings for the first three.
	 */
	public HashMap<String, String> getMap(String act,String... args){
		String ramon;
		HashMap<String, String> mparams = new HashMap<String, String>();
		mparams.put("m", "countapi");
		mparams.put("act", act);
		// Only act, objid when present, and the timestamp are signed. For getMap("installapp",
		// "42") the list becomes ["installapp", "42", timestamp].
		List<String> list = new ArrayList<String>();
		list.add(mparams.get("act"));
		if(args.length>0&&!TextUtils.isEmpty(args[0])){
			mparams.put("objid", args[0]);
			list.add(mparams.get("objid"));
		}
		if(args.length>1&&!TextUtils.isEmpty(args[1])){
			mparams.put("objcid", args[1]);
		}
		if(args.length>2&&!TextUtils.isEmpty(args[2])){
			mparams.put("objpinid", args[2]);
		}
		if(args.length>3&&!TextUtils.isEmpty(args[3])){
			mparams.put("rid", args[3]);
		}
		if(args.length>4&&!TextUtils.isEmpty(args[4])){
			mparams.put("t", args[4]);
		}
		// The same millisecond value goes into both the signed list and the timestamp field.
		ramon = String.valueOf(System.currentTimeMillis());
		list.add(ramon);
		String sign = StringSortSignUtil.sign(list);
		mparams.put("timestamp", ramon);
		mparams.put("signature", sign);
		return mparams;
	}
	
	public static void installStatistics(Apply apply,Apply apply2, boolean isInstall, Object object){
		Context context = null;
		// i selects the posting call: 0 for BaseActivity, which is also the default when object
		// matches no type; 1 for BaseFragmentActivity; 2 for BaseFragment.
		int i = 0;
        if(object instanceof BaseActivity){
			context = ((BaseActivity)object);
		}else if(object instanceof BaseFragmentActivity){
			context = ((BaseFragmentActivity)object);
			i = 1;
		}else if(object instanceof BaseFragment){
			context = ((BaseFragment)object).getContext();
			i = 2;
        }
		if(apply!=null){
			// The flag is read once, before it changes, so setting it to "2" below cannot also
			// reach the reinstall branch. Ids and the title come from apply2; the flag and type
			// come from apply.
			String ifInstall = apply.getIfInstall();
			// Flag "1" with the app now absent counts as an uninstall. The open count is reset,
			// the stored and in-memory status become "2", and a delete event is posted.
			if(TextUtils.equals(ifInstall, "1")&&!isInstall){
				Log.i("deletsoft", apply2.getTitle());
				
				ShineconDao.getInstance(context).resetOpenCount(apply2.getId());
				ShineconDao.getInstance(context).updateisInstallStatus(apply2.getId(), "2");
		        apply.setIfInstall("2");
		        String deletesoftcount = "deletesoftcount";
		        // Type "1" posts deletesoftcount; any other type, null included, posts
		        // deletegamecount.
		        if(!TextUtils.equals(apply.getType(), "1")){
		        	deletesoftcount = "deletegamecount";
		        }
		        if(i==0){
		        	new StatisticsUtil().postBaseActivity((BaseActivity)context, deletesoftcount, apply2.getId());
		        }else if(i==1){
		        	new StatisticsUtil().postBaseFragmentActivity((BaseFragmentActivity)context, deletesoftcount, apply2.getId());
		        }else if(i==2){
		        	new StatisticsUtil().postBaseFragment((BaseFragment)object, deletesoftcount, apply2.getId());
		        }
			}
			// Flag "0" and now installed is a first install. Flag "2" (marked uninstalled) and now
			// installed is a reinstall.
			if(isInstall&&TextUtils.equals(ifInstall, "0")){
				if(i==0){
		        	new StatisticsUtil().postBaseActivity((BaseActivity)context, "installapp", apply2.getId());
		        }else if(i==1){
		        	new StatisticsUtil().postBaseFragmentActivity((BaseFragmentActivity)context, "installapp", apply2.getId());
		        }else if(i==2){
		        	new StatisticsUtil().postBaseFragment((BaseFragment)object, "installapp", apply2.getId());
		        }
			}
			if(isInstall&&TextUtils.equals(ifInstall, "2")){
				if(i==0){
		        	new StatisticsUtil().postBaseActivity((BaseActivity)context, "reinstallapp", apply2.getId());
		        }else if(i==1){
		        	new StatisticsUtil().postBaseFragmentActivity((BaseFragmentActivity)context, "reinstallapp", apply2.getId());
		        }else if(i==2){
		        	new StatisticsUtil().postBaseFragment((BaseFragment)object, "reinstallapp", apply2.getId());
		        }
			}
		}
	}
}
