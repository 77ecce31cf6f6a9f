package com.talririo.lovehousejz.nineyou.resources;

/**
 * Resource ids used by the SDK.
 */
public final class R {

    private R() {}

    public static final class xml {
        public final static int file_paths                  = 0x7f100000;
        public final static int gdt_file_path               = 0x7f100001;
        public final static int network_config              = 0x7f100005;
        public final static int network_security_config     = 0x7f100006;
        public final static int provider_paths              = 0x7f100007;

        private xml() {}
    }

    public static final class layout {
        public static final int activity_game_main         = 0x7f0b001c;
        public static final int activity_main              = 0x7f0b001d;
        public static final int jy_activity_incentive      = 0x7f0b0030;
        public static final int jy_activity_splash         = 0x7f0b0039;
        public static final int jy_dialog_banner           = 0x7f0b003e;

        private layout() {}
    }

    public static final class id {
        public static final int bBack           = 0x7f080036;
        public static final int bBannerAd       = 0x7f080037;
        public static final int bIncentiveAd    = 0x7f080038;
        public static final int bInformationSteamAd = 0x7f080039;
        public static final int bInit           = 0x7f08003a;
        public static final int bInterstitialAd = 0x7f08003b;
        public static final int bSplashAd       = 0x7f08003c;
        public static final int banner_container= 0x7f08003d;
        public static final int ivIcon          = 0x7f0800cb;
        public static final int splash_container= 0x7f080164;
        public static final int tvGameName      = 0x7f08022d;

        private id() {}
    }

    public static final class drawable {
        public static final int ic_launcher             = 0x7f070070;
        public static final int ic_launcher_background  = 0x7f070071;
        public static final int icon                    = 0x7f070076;
        public static final int splash_bg               = 0x7f0700d5;

        private drawable() {}
    }

}
