/*
 * A lazily created singleton keeps one permission round at a time: checkPermission fills the
 * results and the list to ask for, requestPermissions asks the system, updateResultList writes the
 * answers back, and the results are read afterwards. Calls must follow that order, because
 * updateResultList maps answers through the positions the latest checkPermission recorded, and
 * each new check replaces all three fields.
 */
package com.lorbemex.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;

/**
 * Runtime permissions. checkPermission records the state of each permission asked for and keeps
 * those not granted yet in getPermissionList(); it answers true when a request is needed for them.
 * The results, in the order asked, are PackageManager.PERMISSION_GRANTED (0) or
 * PERMISSION_DENIED (-1).
 */
public class Permission
{
	private static Permission instance;
	private ArrayList<String> permissionList = new ArrayList<String>(); // 未授權, 需請求的權限
	private ArrayList<Integer> requestIndex = new ArrayList<Integer>(); // 需請求權限在結果中的位置
	private int[] resultList = new int[0]; // 授權結果

	public static synchronized Permission getInstance()
	{
		if (instance == null)
		{
			instance = new Permission();
		}
		return instance;
	}

	public boolean checkPermission(Activity activity, ArrayList<String> permissions)
	{
		permissionList = new ArrayList<String>();
		requestIndex = new ArrayList<Integer>();
		resultList = new int[permissions.size()];
		for (int index = 0; index < permissions.size(); index++)
		{
			// For [CAMERA, READ_PHONE_STATE] with only CAMERA granted, resultList becomes [0, -1],
			// permissionList holds READ_PHONE_STATE and requestIndex holds 1.
			resultList[index] = activity.checkSelfPermission(permissions.get(index));
			if (resultList[index] != PackageManager.PERMISSION_GRANTED)
			{
				permissionList.add(permissions.get(index));
				requestIndex.add(index);
			}
		}
		return !permissionList.isEmpty();
	}

	public ArrayList<String> getPermissionList()
	{
		return permissionList;
	}

	public void requestPermissions(Activity activity, ArrayList<String> permissions, int requestCode)
	{
		// The list is taken as an argument rather than read from permissionList; this call and
		// checkSelfPermission both need API 23.
		activity.requestPermissions(permissions.toArray(new String[permissions.size()]), requestCode);
	}

	public int[] getResultList()
	{
		return resultList;
	}

	/**
	 * Puts the answers to the request (in getPermissionList()'s order) in their places in the results.
	 */
	public void updateResultList(int[] grantResults)
	{
		for (int index = 0; index < grantResults.length; index++)
		{
			// With requestIndex [1] and grantResults [0], resultList [0, -1] becomes [0, 0]; more
			// answers than recorded positions throw IndexOutOfBoundsException.
			resultList[requestIndex.get(index)] = grantResults[index];
		}
	}

	/**
	 * The results joined by commas: granted then denied gives "0,-1".
	 */
	public String getStringFormatResult(int[] results)
	{
		StringBuilder joined = new StringBuilder();
		for (int index = 0; index < results.length; index++)
		{
			if (index > 0)
			{
				joined.append(",");
			}
			joined.append(results[index]);
		}
		return joined.toString();
	}
}
