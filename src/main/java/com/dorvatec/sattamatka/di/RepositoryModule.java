package com.dorvatec.sattamatka.di;

import androidx.compose.runtime.internal.StabilityInferred;

import solnovia.common.AuthRepository;
import solnovia.common.AuthRepositoryImpl;
import solnovia.common.ConfigRepository;
import solnovia.common.ConfigRepositoryImpl;
import solnovia.common.ReferralRepository;
import solnovia.common.ReferralRepositoryImpl;
import solnovia.common.UserRepository;
import solnovia.common.UserRepositoryImpl;

@StabilityInferred(parameters = 1)
public abstract class RepositoryModule {

    public static final int $stable = 0;

    public abstract AuthRepository bindAuthRepository(AuthRepositoryImpl impl);

    public abstract ConfigRepository bindConfigRepository(ConfigRepositoryImpl impl);

    public abstract ReferralRepository bindReferralRepository(ReferralRepositoryImpl impl);

    public abstract UserRepository bindUserRepository(UserRepositoryImpl impl);
}
