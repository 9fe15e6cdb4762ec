package com.example.myapplication;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static int gh = 0x7f070087;
        public static int ic_launcher_background = 0x7f070093;
        public static int ic_launcher_foreground = 0x7f070094;
        public static int ico = 0x7f07009d;
        public static int img = 0x7f07009e;
        public static int tg = 0x7f0700e9;

        private drawable() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f0e0000;
        public static int ic_launcher_round = 0x7f0e0001;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 0x7f10001c;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_MyApplication = 0x7f110279;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 0x7f130000;
        public static int data_extraction_rules = 0x7f130001;

        private xml() {
        }
    }

    public static final class font {
        public static int snpro_bold = 0x7f080000;
        public static int snpro_lightitalic = 0x7f080001;
        public static int snpro_mediumitalic = 0x7f080002;
        public static int snpro_mediumitalic1 = 0x7f080003;

        private font() {
        }
    }
}
