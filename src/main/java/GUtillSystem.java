/**
 * Reads launch properties and saves and restores player settings. start records from the
 * application properties whether a site URL and a demo SMS are configured. load restores sound,
 * vibration, language and high scores from a record store, then calls EGame.load. save writes the
 * same fields in the same order, then calls EGame.save.
 */
public final class GUtillSystem {
    private static final String RS_SETTINGS = "retro.games.alex.kipar.settings";

    public static boolean onSiteUrl = false;
    public static boolean onDemoSms = false;
    public static String smsNumber;
    public static String smsCode;

    public static boolean runFirst = true;

    public static final void start() {
        M midlet = M.getInstance();

        onSiteUrl = midlet.getAppProperty("SiteURL") != null;
        smsNumber = midlet.getAppProperty("SmsNumber");
        smsCode = midlet.getAppProperty("SmsCode");
        onDemoSms = smsNumber != null && smsCode != null;
    }

    public static final void load() {
        int lang = 0;
        byte[] data = GUtillIo.getRsData(RS_SETTINGS);
        if (data != null) {
            try {
                GUtillIo.initRead(data);
                // The field order must match save: sound, vibration, a language byte, then the
                // high scores, whose count is the length of EGame.iArrHighScore.
                E.bIsSoundOn = GUtillIo.readBoolean();
                E.bIsVibraOn = GUtillIo.readBoolean();
                lang = GUtillIo.readByte();
                GUtillIo.read(EGame.iArrHighScore);
                GUtillIo.closeRead();
                // This line runs only when every field was read. A failed read leaves runFirst
                // true, while fields already read keep their new values.
                runFirst = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        E.updateAction(4, lang);

        try {
            EGame.load();
            if (EGame.iStateCur == 0 || EGame.iStateCur == 1) {
                E.bIsGameWas = true;
            }
        } catch (Exception e) {
        }
    }

    public static final void save() {
        try {
            GUtillIo.initWrite();
            GUtillIo.writeBoolean(E.bIsSoundOn);
            GUtillIo.writeBoolean(E.bIsVibraOn);
            GUtillIo.writeByte(Gr2DText.getLangCur());
            GUtillIo.writeArray(EGame.iArrHighScore);
            GUtillIo.closeWrite();
            GUtillIo.saveRsData(RS_SETTINGS, GUtillIo.toByteArray());

            EGame.save();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
