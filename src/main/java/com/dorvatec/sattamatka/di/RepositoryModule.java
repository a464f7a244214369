/*
 * Declares through abstract methods which implementation class stands for each of the auth,
 * config, referral and user repository interfaces. The class contains no logic of its own.
 */
package com.dorvatec.sattamatka.di;

import solnovia.common.AuthRepository;
import solnovia.common.AuthRepositoryImpl;
import solnovia.common.ConfigRepository;
import solnovia.common.ConfigRepositoryImpl;
import solnovia.common.ReferralRepository;
import solnovia.common.ReferralRepositoryImpl;
import solnovia.common.UserRepository;
import solnovia.common.UserRepositoryImpl;

public abstract class RepositoryModule {

    /**
     * In each method, the parameter type names the implementation and the return type names the
     * interface it is exposed as.
     */
    public abstract AuthRepository bindAuthRepository(AuthRepositoryImpl impl);

    public abstract ConfigRepository bindConfigRepository(ConfigRepositoryImpl impl);

    public abstract ReferralRepository bindReferralRepository(ReferralRepositoryImpl impl);

    public abstract UserRepository bindUserRepository(UserRepositoryImpl impl);
}
