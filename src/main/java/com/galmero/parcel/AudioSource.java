/*
 * Describes one audio-source request as five ints: a platform source, a mask of mixed-in sources,
 * a model source, behaviour flags and an action, carried between processes as a Parcelable. The
 * setters are private, so values are set through the static factories, the Builder, or
 * AudioSourceMutable, which republishes each setter publicly with a chaining return type; copyFrom
 * and readFromParcel also overwrite all five fields. Sources, flags and mute values are single-bit
 * masks, and the desc and name helpers turn masks back into text, which toString uses. Both
 * CREATOR objects rely on the one five-int Parcel layout.
 */
package com.galmero.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class AudioSource implements Parcelable {
    /**
     * platformSource is compared as a whole in onPhone, while mixSource may hold several source
     * bits at once.
     */
    protected int platformSource;// 原生源
    protected int mixSource;    // 混合源
    protected int modelSource;  // 配置音源
    protected int flag;         // 行为参数
    protected int action;       // 行为

    // Action
    public static final int Action_Switch = 1;
    /**
     * Action codes are plain values, not bits, and are never OR-ed together; 5 has no constant and
     * 0 is the unset value.
     */
    public static final int Action_Add = 2;
    public static final int Action_Remove = 3;
    public static final int Action_Switch_And_Save = 4;
    public static final int Action_Restore = 6;
    public static final int Action_ReplaceMainSource = 7;
    public static final int Action_ReplaceStackTop = 8;
    public static final int Action_Ignore = 9;

    // Flag
    public static final int Flag_Mix = 1;                       // 混音
    public static final int Flag_Duck = 1 << 1;                 // 混音, 原声源降低音量
    public static final int Flag_Force = 1 << 2;
    public static final int Flag_SwitchSourceNotMute = 1 << 3;  // 切换音源不mute
    /**
     * ClearHistory takes bit 5 while NotClearHistory takes bit 4, so numeric order differs from
     * declaration order; flagDesc still prints ClearHistory first.
     */
    public static final int Flag_ClearHistory = 1 << 5;
    public static final int Flag_NotClearHistory = 1 << 4;      // 该音源不清理历史
    public static final int Flag_NoSmoothVolume = 1 << 6;       // 不平滑调节音量
    public static final int Flag_NoRequestAudioFocus = 1 << 7;	// 音源不请求音频焦点
    public static final int Flag_IgnoreEmptyStack = 1 << 8;     // 忽略空音源栈
    public static final int Flag_DontPushStack = 1 << 9;        // 不压入音源栈


    // 音源位定义
    public static final int Android = 1;
    public static final int Radio = 1 << 1;
    public static final int DVD = 1 << 2;
    public static final int BT = 1 << 3;
    public static final int Aux = 1 << 4;
    public static final int DTV = 1 << 5;

    /**
     * Warning is bit 10 and Phone bit 9, yet sourceDesc lists Warning first, so 1536 prints as
     * "Warning+Phone".
     */
    public static final int Warning = 1 << 10;
    public static final int Phone = 1 << 9;

    public static final int Navigator = 1 << 11;
    public static final int Transient = 1 << 12;

    /**
     * Shares the value 16 with Aux, so a test against it also matches the Aux bit.
     */
    public static final int ModelSourceBase = Aux;
    /**
     * Fixed lookup from one source bit to another: Warning and Navigator map to Android, Phone to
     * Radio, and get returns null for any other key.
     */
    public static final Map<Integer, Integer> AudioSourcePriority = new HashMap<Integer, Integer>() {{
        put(Warning, Android);
        put(Navigator, Android);
        put(Phone, Radio);
    }};

    /**
     * Walks the ten known source bits in array order and joins the names of those set with "+":
     * Radio | BT (10) gives "Radio+BT", 0 gives an empty string, and bits outside the ten add
     * nothing.
     */
    public static String sourceDesc(int source) {
        StringBuilder builder = new StringBuilder();
        boolean first = true;
        for (int i : new int[]{Android, Radio, DVD, BT, Aux, DTV, Warning, Phone, Navigator, Transient}) {
            if ((source & i) != 0) {
                if (first) {
                    first = false;
                } else {
                    builder.append("+");
                }
                switch (i) {
                    case Android:
                        builder.append("Android");
                        break;
                    case Radio:
                        builder.append("Radio");
                        break;
                    case DVD:
                        builder.append("DVD");
                        break;
                    case BT:
                        builder.append("BT");
                        break;
                    case Aux:
                        builder.append("Aux");
                        break;
                    case DTV:
                        builder.append("DTV");
                        break;
                    case Warning:
                        builder.append("Warning");
                        break;
                    case Phone:
                        builder.append("Phone");
                        break;
                    case Navigator:
                        builder.append("Navigator");
                        break;
                    case Transient:
                        builder.append("Transient");
                        break;
                    default:
                        builder.append(i);
                }
            }
        }
        return builder.toString();
    }

    /**
     * Renders a mask exactly as sourceDesc does, with the same order, separator and empty result
     * for 0.
     */
    public static String sourceName(int model) {
        StringBuilder builder = new StringBuilder();
        boolean first = true;
        for (int i : new int[]{Android, Radio, DVD, BT, Aux, DTV, Warning, Phone, Navigator, Transient}) {
            if ((model & i) != 0) {
                if (first) {
                    first = false;
                } else {
                    builder.append("+");
                }
                switch (i) {
                    case Android:
                        builder.append("Android");
                        break;
                    case Radio:
                        builder.append("Radio");
                        break;
                    case DVD:
                        builder.append("DVD");
                        break;
                    case BT:
                        builder.append("BT");
                        break;
                    case Aux:
                        builder.append("Aux");
                        break;
                    case DTV:
                        builder.append("DTV");
                        break;
                    case Warning:
                        builder.append("Warning");
                        break;
                    case Phone:
                        builder.append("Phone");
                        break;
                    case Navigator:
                        builder.append("Navigator");
                        break;
                    case Transient:
                        builder.append("Transient");
                        break;
                    default:
                        builder.append(i);
                }
            }
        }
        return builder.toString();
    }

    /**
     * Sets modelSource to Android and flag to 0, while mixSource stays 0 from the constructor.
     */
    public static AudioSource makeAudioSource(int action, int source) {
        AudioSource audioSource = new AudioSource()
                .setAction(action)
                .setPlatformSource(source)
                .setModelSource(Android);
        audioSource.flag = 0;
        return audioSource;
    }

    /**
     * Same as the two-argument form but stores flag as given, e.g. Flag_Mix | Flag_Duck (3).
     */
    public static AudioSource makeAudioSource(int action, int source, int flag) {
        AudioSource audioSource = new AudioSource()
                .setAction(action)
                .setPlatformSource(source)
                .setModelSource(Android);
        audioSource.flag = flag;
        return audioSource;
    }

    /**
     * Gives the same values as makeAudioSource(Action_Switch, Android): the constructor defaults
     * plus the Switch action.
     */
    public static AudioSource makeAndroidSource() {
        return new AudioSource().setAction(Action_Switch)
                .setPlatformSource(Android)
                .setModelSource(Android);
    }

    public int action() {
        return action;
    }

    public int flag() {
        return flag;
    }

    /**
     * Only the ten bits in this array are rendered, in array order; any other set bit adds no
     * text. Flag_Mix | Flag_Force (5) gives "Mix+Force".
     */
    public static String flagDesc(int flag) {
        StringBuilder builder = new StringBuilder();
        boolean first = true;
        for (int i : new int[]{Flag_Mix, Flag_Duck, Flag_Force, Flag_SwitchSourceNotMute,
                Flag_ClearHistory, Flag_NotClearHistory, Flag_NoSmoothVolume, Flag_NoRequestAudioFocus,
                Flag_IgnoreEmptyStack, Flag_DontPushStack}) {
            if ((flag & i) != 0) {
                if (first) {
                    first = false;
                } else {
                    builder.append("+");
                }
                switch (i) {
                    case Flag_Mix:
                        builder.append("Mix");
                        break;
                    case Flag_Duck:
                        builder.append("Duck");
                        break;
                    case Flag_Force:
                        builder.append("Force");
                        break;
                    case Flag_SwitchSourceNotMute:
                        builder.append("SwitchSourceNotMute");
                        break;
                    case Flag_ClearHistory:
                        builder.append("ClearHistory");
                        break;
                    case Flag_NotClearHistory:
                        builder.append("NotClearHistory");
                        break;
                    case Flag_NoSmoothVolume:
                        builder.append("NoSmoothVolume");
                        break;
                    case Flag_NoRequestAudioFocus:
                        builder.append("NoRequestAudioFocus");
                        break;
                    case Flag_IgnoreEmptyStack:
                        builder.append("IgnoreEmptyStack");
                        break;
                    case Flag_DontPushStack:
                        builder.append("DontPushStack");
                        break;
                    default:
                        builder.append("[:");
                        builder.append(i);
                        builder.append("]");
                }
            }
        }
        return builder.toString();
    }

    /**
     * Looks up one action code rather than a mask; 0 yields an empty string and any other unlisted
     * value, such as 5, yields "[unknown:5]".
     */
    public static String actionDesc(int action) {
        StringBuilder builder = new StringBuilder();
        switch (action) {
            case Action_Switch:
                builder.append("Switch");
                break;
            case Action_Add:
                builder.append("Add");
                break;
            case Action_Remove:
                builder.append("Remove");
                break;
            case Action_Switch_And_Save:
                builder.append("SwitchAndSave");
                break;
            case Action_Restore:
                builder.append("Restore");
                break;
            case Action_ReplaceMainSource:
                builder.append("ReplaceMainSource");
                break;
            case Action_ReplaceStackTop:
                builder.append("ReplaceStackTop");
                break;
            case Action_Ignore:
                builder.append("Ignore");
                break;
            case 0:
                break;
            default:
                builder.append("[unknown:").append(action).append("]");
        }
        return builder.toString();
    }

    /**
     * Names exactly one MuteSource_ bit; a combined or unlisted value such as 3 falls through to
     * its decimal text, and MuteSource_Force alone keeps its prefix in the name.
     */
    public static String muteSourceName(int source) {
        switch (source) {
            case MuteSource_SetVolume:
                return "SetVolume";
            case MuteSource_BandSwitch:
                return "BandSwitch";
            case MuteSource_MediaServer:
                return "MediaServer";
            case MuteSource_Standby:
                return "Standby";
            case MuteSource_Reverse:
                return "Reverse";
            case MuteSource_Phone:
                return "Phone";
            case MuteSource_Shutdown:
                return "Shutdown";
            case MuteSource_ArmAudioStandby:
                return "ArmAudioStandby";
            case MuteSource_RadioPower:
                return "RadioPower";
            case MuteSource_Force:
                return "MuteSource_Force";
            default:
                return Integer.toString(source);
        }
    }

    private AudioSource setPlatformSource(int source) {
        platformSource = source;
        return this;
    }

    /**
     * Returns a new AudioSourceMutable holding a copy of the five fields, so edits to it do not
     * reach this instance.
     */
    public AudioSourceMutable mutable() {
        return new AudioSourceMutable(this);
    }

    /**
     * The builder edits its own copy made by the copy constructor, so source itself is not
     * changed.
     */
    public static Builder getBuilder(AudioSource source) {
        return new Builder(source);
    }

    public static Builder getBuilder() {
        return new Builder();
    }

    /**
     * Wraps one AudioSource and reaches its private setters from inside the enclosing class; build
     * returns that same instance, not a copy, so builder calls made after build still change the
     * returned object.
     */
    public static class Builder  {
        AudioSource audioSource;
        public Builder() {
            audioSource = new AudioSource();
        }
        public Builder(AudioSource source) {
            audioSource = new AudioSource(source);
        }
        public Builder setPlatformSource(int source) {
            audioSource.setPlatformSource(source);
            return this;
        }
        public Builder setModelSource(int model) {
            audioSource.setModelSource(model);
            return this;
        }
        public Builder setMixSource(int source) {
            audioSource.setMixSource(source);
            return this;
        }
        public Builder setAction(int action) {
            audioSource.setAction(action);
            return this;
        }
        /**
         * Resets platform and model to Android and flag, mix and action to 0, matching the
         * no-argument constructor.
         */
        public Builder clear() {
            audioSource.clear();
            return this;
        }
        public Builder addFlag(int flag) {
            audioSource.addFlag(flag);
            return this;
        }
        public Builder clearFlag(int flag) {
            audioSource.clearFlag(flag);
            return this;
        }
        public Builder removeMixSource() {
            audioSource.removeMixSource();
            return this;
        }

        public AudioSource build() {
            return audioSource;
        }
    }

    /**
     * action 0 is the unset state that actionDesc renders as an empty string.
     */
    public AudioSource() {
        // Android Source
        platformSource = Android;
        mixSource = 0;
        modelSource = Android;
        flag = 0;
        action = 0;
    }

    /**
     * Copy constructor; a null source throws NullPointerException inside copyFrom.
     */
    public AudioSource(AudioSource source) {
        copyFrom(source);
    }

    /**
     * Each override calls the private superclass setter and returns this typed as
     * AudioSourceMutable, so chains need no casts. It inherits writeToParcel and has its own
     * CREATOR, so a Parcel written by either class reads back as either type.
     */
    public static class AudioSourceMutable extends AudioSource {

        /**
         * Mirrors AudioSource.makeAndroidSource but returns a mutable instance.
         */
        public static AudioSourceMutable makeAndroidSource() {
            return new AudioSourceMutable().setAction(Action_Switch)
                    .setPlatformSource(Android)
                    .setModelSource(Android);
        }

        public AudioSourceMutable() {
        }

        public AudioSourceMutable(AudioSource source) {
            super(source);
        }

        public AudioSourceMutable setPlatformSource(int source) {
            super.setPlatformSource(source);
            return this;
        }

        public AudioSourceMutable setModelSource(int model) {
            super.setModelSource(model);
            return this;
        }

        public AudioSourceMutable setMixSource(int source) {
            super.setMixSource(source);
            return this;
        }

        public AudioSourceMutable setAction(int action) {
            super.setAction(action);
            return this;
        }

        public AudioSourceMutable clear() {
            super.clear();
            return this;
        }

        public AudioSourceMutable addFlag(int flag) {
            super.addFlag(flag);
            return this;
        }

        public AudioSourceMutable clearFlag(int flag) {
            super.clearFlag(flag);
            return this;
        }

        public AudioSourceMutable removeMixSource() {
            super.removeMixSource();
            return this;
        }

        public AudioSourceMutable removeMixSource(int source) {
            super.removeMixSource(source);
            return this;
        }

        public AudioSourceMutable clearFlag() {
            super.clearFlag();
            return this;
        }

        public AudioSourceMutable addMixSource(int source) {
            super.addMixSource(source);
            return this;
        }

        public AudioSourceMutable clearAction() {
            super.clearAction();
            return this;
        }

        /**
         * Overrides the base clone so a copy of a mutable object stays mutable.
         */
        @Override
        public AudioSourceMutable clone() {
            return new AudioSourceMutable(this);
        }

        /**
         * Copies the current values into a plain AudioSource; later changes to this object do not
         * affect the result.
         */
        public AudioSource immutable() {
            AudioSource ret = new AudioSource();
            ret.copyFrom(this);
            return ret;
        }

        /**
         * Reads the five ints through the base Parcel constructor.
         */
        public AudioSourceMutable(Parcel source) {
            super(source);
        }

        public static final Creator<AudioSourceMutable> CREATOR = new Creator<AudioSourceMutable>() {
            @Override
            public AudioSourceMutable createFromParcel(Parcel source) {
                return new AudioSourceMutable(source);
            }

            @Override
            public AudioSourceMutable[] newArray(int size) {
                return new AudioSourceMutable[size];
            }
        };
    }

    public int platformSource() {
        return platformSource;
    }

    public int modelSource() {
        return modelSource;
    }

    public int mixSource() {
        return mixSource;
    }

    /**
     * True only when the Navigator bit is in mixSource; unlike onPhone, platformSource is not
     * checked.
     */
    public boolean onNavigator() {
        return hasMixSource(Navigator);
    }

    /**
     * Phone counts as the platform only when it is the whole value, so a platform of Phone | BT
     * passes only through the mix test.
     */
    public boolean onPhone() {
        return platformSource() == Phone || hasMixSource(Phone);
    }

    /**
     * Replaces the action outright, unlike addFlag, which ORs.
     */
    private AudioSource setAction(int action) {
        action &= ~0;
        this.action = action;
        return this;
    }

    /**
     * Adds bits without touching those already set: flag 1 plus addFlag(4) gives 5.
     */
    private AudioSource addFlag(int flag) {
        flag &= ~0;
        this.flag |= flag;
        return this;
    }

    /**
     * Clears only the given bits: flag 5 with clearFlag(1) gives 4.
     */
    private AudioSource clearFlag(int flag) {
        flag &= ~0;
        this.flag &= ~flag;
        return this;
    }

    private AudioSource clearAction() {
        action = 0;
        return this;
    }

    private AudioSource clearFlag() {
        flag = 0;
        return this;
    }

    /**
     * Removes only the given bits from mixSource and leaves the others set.
     */
    private AudioSource removeMixSource(int source) {
        source &= ~0;
        mixSource &= ~source;
        return this;
    }

    private AudioSource removeMixSource() {
        mixSource = 0;
        return this;
    }

    private AudioSource clear() {
        platformSource = Android;
        mixSource = 0;
        modelSource = Android;
        flag = 0;
        action = 0;
        return this;
    }

    private AudioSource setModelSource(int source) {
        source &= ~0;
        modelSource = source;
        return this;
    }

    /**
     * Replaces the whole mix mask, while addMixSource ORs into it instead.
     */
    private AudioSource setMixSource(int source) {
        source &= ~0;
        mixSource = source;
        return this;
    }

    private AudioSource addMixSource(int source) {
        source &= ~0;
        mixSource |= source;
        return this;
    }

    public boolean isMixSourceEmpty() {
        return mixSource == 0;
    }

    /**
     * Requires every bit of source to be present: with mixSource Navigator | Phone, asking for
     * Navigator | BT is false. Passing 0 returns true.
     */
    public boolean hasMixSource(int source) {
        source &= ~0;
        return (mixSource & source) == source;
    }

    /**
     * True if any bit of the argument is set, unlike hasMixSource which needs all: with flag 1,
     * hasFlag(Flag_Mix | Flag_Duck) is true.
     */
    public boolean hasFlag(int flag) {
        return (flag & flag()) != 0;
    }

    /**
     * Overwrites all five fields in place from source.
     */
    public void copyFrom(AudioSource source) {
        platformSource = source.platformSource;
        mixSource = source.mixSource;
        modelSource = source.modelSource;
        flag = source.flag;
        action = source.action;
    }

    /**
     * Always returns a plain AudioSource; AudioSourceMutable overrides this to keep its own type.
     */
    @Override
    public AudioSource clone() {
        AudioSource copyed = new AudioSource();
        copyed.platformSource = this.platformSource;
        copyed.mixSource = this.mixSource;
        copyed.modelSource = this.modelSource;
        copyed.flag = this.flag;
        copyed.action = this.action;
        return copyed;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order is platform, model, mix, flag, action, with model before mix unlike the field
     * declarations; readFromParcel must read in the same order. flags is ignored.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(platformSource);
        dest.writeInt(modelSource);
        dest.writeInt(mixSource);
        dest.writeInt(flag);
        dest.writeInt(action);
    }

    /**
     * Model is shown in hex rather than by name; a default instance with the Switch action prints
     * "[Platform:Android,MixSource:,Model:0x1,Action:Switch,Flag:]".
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[")
                .append("Platform:").append(sourceDesc(platformSource))
                .append(",")
                .append("MixSource:").append(sourceDesc(mixSource))
                .append(",")
                .append("Model:").append(String.format("0x%X", modelSource))
                .append(",")
                .append("Action:").append(actionDesc(action()))
                .append(",")
                .append("Flag:").append(flagDesc(flag()))
                .append("]");
        return builder.toString();
    }


    /**
     * Mute sources are single bits named by muteSourceName; 1 << 6 has no constant, so
     * muteSourceName(64) returns "64".
     */
    public static final int MuteSource_SetVolume = 1;
    public static final int MuteSource_BandSwitch = 1 << 1;

    public static final int MuteSource_MediaServer = 1 << 2;
    public static final int MuteSource_Standby = 1 << 3;
    public static final int MuteSource_Reverse = 1 << 4;
    public static final int MuteSource_Phone = 1 << 5;

    public static final int MuteSource_Shutdown = 1 << 7;
    public static final int MuteSource_ArmAudioStandby = 1 << 8;
    public static final int MuteSource_RadioPower = 1 << 9;

    public static final int MuteSource_Force = 1 << 10;

    /**
     * Mute actions reuse the low values 1 to 8 that mute sources also use, so one int cannot tell
     * the two sets apart.
     */
    public static final int MuteAction_Mute = 1 << 0;
    public static final int MuteAction_Unmute = 1 << 1;
    public static final int MuteAction_ForceUnmute = 1 << 2;
    public static final int MuteAction_RemoveForceUnmute = 1 << 3;


    /**
     * Fills all five fields from the Parcel, so the no-argument defaults are not needed here.
     */
    public AudioSource(Parcel source) {
        readFromParcel(source);
    }

    /**
     * Public, so an existing instance can be refilled; it overwrites all five fields in
     * writeToParcel order.
     */
    public void readFromParcel(Parcel source) {
        platformSource = source.readInt();
        modelSource = source.readInt();
        mixSource = source.readInt();
        flag = source.readInt();
        action = source.readInt();
    }

    /**
     * Rebuilds a plain AudioSource; a Parcel written by AudioSourceMutable reads the same way
     * because both use the inherited writeToParcel.
     */
    public static final Creator<AudioSource> CREATOR = new Creator<AudioSource>() {
        @Override
        public AudioSource createFromParcel(Parcel source) {
            return new AudioSource(source);
        }

        @Override
        public AudioSource[] newArray(int size) {
            return new AudioSource[size];
        }
    };
}
