package com.solnovia.network;

import com.google.gson.Gson;

import g6.r_2;
import g6.v_2;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import s6.b_2;

import t5.i_2;

import v6.b0_2;
import v6.c0_2;
import v6.e;
import v6.h_2;
import v6.s_2;
import v6.x_2;

import w6.a_2;

public final class RetrofitClient {
   public static final RetrofitClient INSTANCE = new RetrofitClient();
   private static final String BASE_URL = "https://backend.example/mobile/api/";
   private static final b_2 loggingInterceptor;
   private static final RetryInterceptor retryInterceptor;
   private static final v_2 okHttpClient;
   private static final c0_2 retrofit;
   private static final ApiService apiService;

   private RetrofitClient() {
   }

   public final ApiService getApiService() {
      return apiService;
   }

   static {
      b_2 logging = new b_2();
      logging.c = 2;
      loggingInterceptor = logging;
      retryInterceptor = new RetryInterceptor(3, 1000L);
      v_2.a_2 clientBuilder = new v_2.a_2();
      clientBuilder.c.add(retryInterceptor);
      clientBuilder.c.add(loggingInterceptor);
      TimeUnit unit = TimeUnit.SECONDS;
      i_2.f(unit, "unit");
      clientBuilder.r = h6.b_2.b(unit);
      clientBuilder.s = h6.b_2.b(unit);
      clientBuilder.t = h6.b_2.b(unit);
      clientBuilder.f = true;
      okHttpClient = new v_2(clientBuilder);
      x_2 platform = x_2.c;
      ArrayList converterFactories = new ArrayList();
      ArrayList callAdapterFactories = new ArrayList();
      r_2.a_2 urlBuilder = new r_2.a_2();
      urlBuilder.d((r_2)null, "https://backend.example/mobile/api/");
      r_2 baseUrl = urlBuilder.a();
      List segments = baseUrl.f;
      if (!"".equals(segments.get(segments.size() - 1))) {
         StringBuilder message = new StringBuilder("baseUrl must end in /: ");
         message.append(baseUrl);
         throw new IllegalArgumentException(message.toString());
      } else {
         Gson gson = new Gson();
         converterFactories.add(new a_2(gson));
         Executor callbackExecutor = platform.a();
         ArrayList allCallAdapters = new ArrayList(callAdapterFactories);
         h_2 defaultCallAdapter = new h_2(callbackExecutor);
         List platformCallAdapters;
         if (platform.a) {
            platformCallAdapters = Arrays.asList(e.a, defaultCallAdapter);
         } else {
            platformCallAdapters = Collections.singletonList(defaultCallAdapter);
         }

         allCallAdapters.addAll(platformCallAdapters);
         int converterCount = converterFactories.size() + 1 + (platform.a ? 1 : 0);
         ArrayList allConverters = new ArrayList(converterCount);
         allConverters.add(new v6.a_2());
         allConverters.addAll(converterFactories);
         List platformConverters;
         if (platform.a) {
            platformConverters = Collections.singletonList(s_2.a);
         } else {
            platformConverters = Collections.emptyList();
         }

         allConverters.addAll(platformConverters);
         List converters = Collections.unmodifiableList(allConverters);
         List callAdapters = Collections.unmodifiableList(allCallAdapters);
         retrofit = new c0_2(okHttpClient, baseUrl, converters, callAdapters);
         if (ApiService.class.isInterface()) {
            ArrayDeque pending = new ArrayDeque(1);
            pending.add(ApiService.class);

            while(!pending.isEmpty()) {
               Class candidate = (Class)pending.removeFirst();
               StringBuilder error;
               if (candidate.getTypeParameters().length != 0) {
                  error = new StringBuilder("Type parameters are unsupported on ");
                  error.append(candidate.getName());
                  if (candidate != ApiService.class) {
                     error.append(" which is an interface of ");
                     error.append(ApiService.class.getName());
                  }

                  throw new IllegalArgumentException(error.toString());
               }

               Collections.addAll(pending, candidate.getInterfaces());
            }

            if (retrofit.f) {
               x_2 currentPlatform = x_2.c;
               Method[] methods = ApiService.class.getDeclaredMethods();
               int count = methods.length;
               int index = 0;

               while(true) {
                  if (index >= count) {
                     break;
                  }

                  Method method = methods[index];
                  boolean isDefault;
                  if (currentPlatform.a && method.isDefault()) {
                     isDefault = true;
                  } else {
                     isDefault = false;
                  }

                  if (!isDefault && !Modifier.isStatic(method.getModifiers())) {
                     retrofit.b(method);
                  }

                  ++index;
               }
            }

            ClassLoader loader = ApiService.class.getClassLoader();
            Class[] interfaces = new Class[]{ApiService.class};
            Object service = Proxy.newProxyInstance(loader, interfaces, new b0_2(retrofit));
            i_2.e(service, "retrofit.create(ApiService::class.java)");
            apiService = (ApiService)service;
         } else {
            throw new IllegalArgumentException("API declarations must be interfaces.");
         }
      }
   }
}
