/*
 * Builds a static map once, at class load, from a service interface to a SparseArray of
 * implementations. A VivoAccountServiceImpl is registered under key 0 for AccountService, and
 * getServices returns that same shared map instance.
 */
package com.evvalin;

import android.util.SparseArray;

import java.util.HashMap;

import sdk.core.app.support.service.AdListener;
import app.sdk.common.base.module.service.AccountService;
import sdk.vivo.account.impl.VivoAccountServiceImpl;

public final class ServiceRegistry implements AdListener {
	private static final HashMap<Class, SparseArray<Object>> services = new HashMap<Class, SparseArray<Object>>();

	static {
		{
			SparseArray<Object> suppliers = new SparseArray<Object>();
			VivoAccountServiceImpl service = new VivoAccountServiceImpl();
			suppliers.put(0, service);
			services.put(AccountService.class, suppliers);
		}
	}

	@Override
	public HashMap<Class, SparseArray<Object>> getServices() {
		return services;
	}
}
