/*
 * A four-digit PIN keypad that shows one dot per entered digit and builds the entered code in the
 * static Glob.passcode. When the fourth digit arrives, it compares the code with the stored PIN
 * from Utility.getpass: an empty stored PIN sends the user on to ConfirmPinCodeActivity, a match
 * opens SettingsActivity, and a mismatch shakes the dots and clears them. The four dot images are
 * the only record of how many digits have been typed, so every handler keeps the dots and
 * Glob.passcode in step. On creation it may add a banner ad when a network is up. On every resume
 * above KITKAT it checks usage-stats access and prompts for it.
 */
package com.brabeno.applock;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Lock-screen activity; all entry state lives in the four dot views and Glob.passcode, not in
 * fields of its own.
 */
public class PinCodeActivity extends AppCompatActivity{
    /**
     * The four PIN dots, filled left to right; a null drawable marks an empty slot, so the number
     * of filled leading dots equals the number of digits entered.
     */
    ImageView code1, code2, code3, code4;
    /**
     * Ten digit keys, plus a backspace key that removes the last digit and a cancel key that
     * clears the whole entry.
     */
    ImageView btnzero, btnone, btntwo, btnthree, btnfour, btnfive, btnsix, btnseven, btneight, btnnine, btnbackspace, btncancel;

    Animation animAlpha;

    /**
     * Stored PIN, read once in onCreate; an empty string means no PIN has been set yet, and any
     * four digits then go to confirmation instead of being checked.
     */
    private String pass;

    /**
     * Container for the banner; it is made visible or GONE depending on connectivity at creation
     * time.
     */
    RelativeLayout layout;
    /**
     * Built once in onCreate and reused by the single AdView added below.
     */
    AdRequest adRequest;

    /**
     * Setup order matters: layout must be looked up before the online check uses it, and pass must
     * be read before any digit listener can compare against it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pincodeactivity);

        // Any exception here is printed and ignored, which can leave layout or adRequest null; a
        // null layout then surfaces as the NullPointerException caught by the next block, so the
        // keypad still comes up.
        try {
            layout = findViewById(R.id.adView);
            adRequest = new AdRequest.Builder().build();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (NoSuchMethodError e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Online: show the container and add a SMART_BANNER AdView with unit Glob.BannerAd;
            // any failure while building or loading it is swallowed. Offline: GONE, so the banner
            // takes no space.
            if (isOnline() == true) {
                layout.setVisibility(View.VISIBLE);
                try {
                    AdView adView = new AdView(this);
                    adView.setAdSize(AdSize.SMART_BANNER);
                    adView.setAdUnitId(Glob.BannerAd);
                    layout.addView(adView);
                    adView.loadAd(adRequest);
                } catch (Exception e) {
                }
            } else {
                layout.setVisibility(View.GONE);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (NoSuchMethodError e) {
            e.printStackTrace();
        }

        // Fade animation loaded from R.anim.anim_alpha into the field.
        animAlpha = AnimationUtils.loadAnimation(this, R.anim.anim_alpha);

        // Read only here, so a PIN saved while this activity is alive is not seen until it is
        // created again.
        pass = Utility.getpass(getApplicationContext());

        // Dot views; the ids are used exactly as declared in the layout.
        code1 = findViewById(R.id.firstcode);
        code2 = findViewById(R.id.sceondcode);
        code3 = findViewById(R.id.thirdcode);
        code4 = findViewById(R.id.fourecode);

        btnzero = findViewById(R.id.btnzero);
        btnone = findViewById(R.id.btnone);
        btntwo = findViewById(R.id.btntwo);
        btnthree = findViewById(R.id.btnthree);
        btnfour = findViewById(R.id.btnfour);
        btnfive = findViewById(R.id.btnfive);
        btnsix = findViewById(R.id.btnsix);
        btnseven = findViewById(R.id.btnseven);
        btneight = findViewById(R.id.btneight);
        btnnine = findViewById(R.id.btnnine);

        btnbackspace = findViewById(R.id.btnbackpress);
        btncancel = findViewById(R.id.btncancel);

        // Start with every slot empty, which the null-drawable checks in the key handlers rely on.
        code1.setImageDrawable(null);
        code2.setImageDrawable(null);
        code3.setImageDrawable(null);
        code4.setImageDrawable(null);

        // Every digit key follows this pattern: find the first empty dot, fill it, and extend
        // Glob.passcode. Slot one assigns instead of appending, which discards anything left in
        // the static from an earlier screen. Pressing 1, 2, 3, 4 gives "1", "12", "123", "1234".
        btnone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrate();
                // The else-if chain picks exactly one slot per press; if all four are filled, the
                // press only vibrates.
                if (code1.getDrawable() == null) {
                    code1.setImageResource(R.drawable.codeimage1);
                    Glob.passcode = "1";
                } else if (code2.getDrawable() == null) {
                    code2.setImageResource(R.drawable.codeimage1);
                    Glob.passcode = Glob.passcode + "1";
                } else if (code3.getDrawable() == null) {
                    code3.setImageResource(R.drawable.codeimage1);
                    Glob.passcode = Glob.passcode + "1";
                } else if (code4.getDrawable() == null) {
                    code4.setImageResource(R.drawable.codeimage1);
                    Glob.passcode = Glob.passcode + "1";

                    // No PIN stored yet: hand off to confirmation, with Glob.passcode still
                    // holding the four digits just typed.
                    if ("".equals(pass)) {
                        Intent intent = new Intent(PinCodeActivity.this.getApplicationContext(), ConfirmPinCodeActivity.class);
                        // CLEAR_TOP together with finish keeps this keypad from staying on the
                        // back stack under the next screen.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        PinCodeActivity.this.startActivity(intent);
                        PinCodeActivity.this.finish();
                    } else {
                        // Exact string comparison; with pass "1234", the entry "1234" opens
                        // settings while "1243" fails.
                        if (pass.equals(Glob.passcode)) {
                            Intent intent = new Intent(PinCodeActivity.this.getApplicationContext(), SettingsActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            PinCodeActivity.this.startActivity(intent);
                            PinCodeActivity.this.finish();
                        } else {
                            // Wrong PIN: shake, then empty the dots. Glob.passcode keeps the wrong
                            // code until the next press in slot one overwrites it.
                            animationdot();
                            code1.setImageDrawable(null);
                            code2.setImageDrawable(null);
                            code3.setImageDrawable(null);
                            code4.setImageDrawable(null);
                        }
                    }
                }
            }
        });
        // Same slot filling and PIN check as the 1 key, using the digit 2.
        btntwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrate();
                if (code1.getDrawable() == null) {
                    code1.setImageResource(R.drawable.codeimage1);
                    Glob.passcode = "2";
                } else if (code2.getDrawable() == null) {
                    code2.setImageResource(R.drawable.codeimage1);
                    Glob.passcode = Glob.passcode + "2";
                } else if (code3.getDrawable() == null) {
                    code3.setImageResource(R.drawable.codeimage1);
                    Glob.passcode = Glob.passcode + "2";
                } else if (code4.getDrawable() == null) {
                    code4.setImageResource(R.drawable.codeimage1);
                    Glob.passcode = Glob.passcode + "2";
                    if ("".equals(pass)) {
                        Intent intent = new Intent(PinCodeActivity.this.getApplicationContext(), ConfirmPinCodeActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        PinCodeActivity.this.startActivity(intent);
                        PinCodeActivity.this.finish();
                    } else {
                        if (pass.equals(Glob.passcode)) {
                            Intent intent = new Intent(PinCodeActivity.this.getApplicationContext(), SettingsActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            PinCodeActivity.this.startActivity(intent);
                            PinCodeActivity.this.finish();
                        } else {
                            animationdot();
                            code1.setImageDrawable(null);
                            code2.setImageDrawable(null);
                            code3.setImageDrawable(null);
                            code4.setImageDrawable(null);
                        }
                    }
                }
            }
        });
        // Same pattern, digit 3.
        btnthree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrate();
                if (code1.getDrawable() == null) {
                    code1.setImageResource(R.drawable.codeimage1);
                    Glob.passcode = "3";
                } else if (code2.getDrawable() == null) {
                    code2.setImageResource(R.drawable.codeimage1);
                    Glob.passcode = Glob.passcode + "3";
                } else if (code3.getDrawable() == null) {
                    code3.setImageResource(R.drawable.codeimage1);
                    Glob.passcode = Glob.passcode + "3";
                } else if (code4.getDrawable() == null) {
                    code4.setImageResource(R.drawable.codeimage1);
                    Glob.passcode = Glob.passcode + "3";
                    if ("".equals(pass)) {
                        Intent intent = new Intent(PinCodeActivity.this.getApplicationContext(), ConfirmPinCodeActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        PinCodeActivity.this.startActivity(intent);
                        PinCodeActivity.this.finish();
                    } else {
                        if (pass.equals(Glob.passcode)) {
                            Intent intent = new Intent(PinCodeActivity.this.getApplicationContext(), SettingsActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            PinCodeActivity.this.startActivity(intent);
                            PinCodeActivity.this.finish();
                        } else {
                            animationdot();
                            code1.setImageDrawable(null);
                            code2.setImageDrawable(null);
                            code3.setImageDrawable(null);
                            code4.setImageDrawable(null);
                        }
                    }
                }
            }
        });
        // Same pattern, digit 4.
        btnfour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrate();
                if (code1.getDrawable() == null) {
                    code1.setImageResource(R.drawable.codeimage1);
                    Glob.passcode = "4";
                } else if (code2.getDrawable() == null) {
                    code2.setImageResource(R.drawable.codeimage1);
                    Glob.passcode = Glob.passcode + "4";
                } else if (code3.getDrawable() == null) {
                    code3.setImageResource(R.drawable.codeimage1);
                    Glob.passcode = Glob.passcode + "4";
                } else if (code4.getDrawable() == null) {
                    code4.setImageResource(R.drawable.codeimage1);
                    Glob.passcode = Glob.passcode + "4";
                    if ("".equals(pass)) {
                        Intent intent = new Intent(PinCodeActivity.this.getApplicationContext(), ConfirmPinCodeActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        PinCodeActivity.this.startActivity(intent);
                        PinCodeActivity.this.finish();
                    } else {
                        if (pass.equals(Glob.passcode)) {
                            Intent intent = new Intent(PinCodeActivity.this.getApplicationContext(), SettingsActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            PinCodeActivity.this.startActivity(intent);
                            PinCodeActivity.this.finish();
                        } else {
                            animationdot();
                            code1.setImageDrawable(null);
                            code2.setImageDrawable(null);
                            code3.setImageDrawable(null);
                            code4.setImageDrawable(null);
                        }
                    }
                }
            }
        });
        // Same pattern, digit 5.
        btnfive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrate();
                if (code1.getDrawable() == null) {
                    code1.setImageResource(R.drawable.codeimage1);
                    Glob.passcode = "5";
                } else if (code2.getDrawable() == null) {
                    code2.setImageResource(R.drawable.codeimage1);
                    Glob.passcode = Glob.passcode + "5";
                } else if (code3.getDrawable() == null) {
                    code3.setImageResource(R.drawable.codeimage1);
                    Glob.passcode = Glob.passcode + "5";
                } else if (code4.getDrawable() == null) {
                    code4.setImageResource(R.drawable.codeimage1);
                    Glob.passcode = Glob.passcode + "5";
                    if ("".equals(pass)) {
                        Intent intent = new Intent(PinCodeActivity.this.getApplicationContext(), ConfirmPinCodeActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        PinCodeActivity.this.startActivity(intent);
                        PinCodeActivity.this.finish();
                    } else {
                        if (pass.equals(Glob.passcode)) {
                            Intent intent = new Intent(PinCodeActivity.this.getApplicationContext(), SettingsActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            PinCodeActivity.this.startActivity(intent);
                            PinCodeActivity.this.finish();
                        } else {
                            animationdot();
                            code1.setImageDrawable(null);
                            code2.setImageDrawable(null);
                            code3.setImageDrawable(null);
                            code4.setImageDrawable(null);
                        }
                    }
                }
            }
        });
        // Same pattern, digit 6.
        btnsix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrate();
                if (code1.getDrawable() == null) {
                    code1.setImageResource(R.drawable.codeimage1);
                    Glob.passcode = "6";
                } else if (code2.getDrawable() == null) {
                    code2.setImageResource(R.drawable.codeimage1);
                    Glob.passcode = Glob.passcode + "6";
                } else if (code3.getDrawable() == null) {
                    code3.setImageResource(R.drawable.codeimage1);
                    Glob.passcode = Glob.passcode + "6";
                } else if (code4.getDrawable() == null) {
                    code4.setImageResource(R.drawable.codeimage1);
                    Glob.passcode = Glob.passcode + "6";
                    if ("".equals(pass)) {
                        Intent intent = new Intent(PinCodeActivity.this.getApplicationContext(), ConfirmPinCodeActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        PinCodeActivity.this.startActivity(intent);
                        PinCodeActivity.this.finish();
                    } else {
                        if (pass.equals(Glob.passcode)) {
                            Intent intent = new Intent(PinCodeActivity.this.getApplicationContext(), SettingsActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            PinCodeActivity.this.startActivity(intent);
                            PinCodeActivity.this.finish();
                        } else {
                            animationdot();
                            code1.setImageDrawable(null);
                            code2.setImageDrawable(null);
                            code3.setImageDrawable(null);
                            code4.setImageDrawable(null);
                        }
                    }
                }
            }
        });
        // Same pattern, digit 7.
        btnseven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrate();
                if (code1.getDrawable() == null) {
                    code1.setImageResource(R.drawable.codeimage1);
                    Glob.passcode = "7";
                } else if (code2.getDrawable() == null) {
                    code2.setImageResource(R.drawable.codeimage1);
                    Glob.passcode = Glob.passcode + "7";
                } else if (code3.getDrawable() == null) {
                    code3.setImageResource(R.drawable.codeimage1);
                    Glob.passcode = Glob.passcode + "7";
                } else if (code4.getDrawable() == null) {
                    code4.setImageResource(R.drawable.codeimage1);
                    Glob.passcode = Glob.passcode + "7";
                    if ("".equals(pass)) {
                        Intent intent = new Intent(PinCodeActivity.this.getApplicationContext(), ConfirmPinCodeActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        PinCodeActivity.this.startActivity(intent);
                        PinCodeActivity.this.finish();
                    } else {
                        if (pass.equals(Glob.passcode)) {
                            Intent intent = new Intent(PinCodeActivity.this.getApplicationContext(), SettingsActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            PinCodeActivity.this.startActivity(intent);
                            PinCodeActivity.this.finish();
                        } else {
                            animationdot();
                            code1.setImageDrawable(null);
                            code2.setImageDrawable(null);
                            code3.setImageDrawable(null);
                            code4.setImageDrawable(null);
                        }
                    }
                }
            }
        });
        // Same pattern, digit 8.
        btneight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrate();
                if (code1.getDrawable() == null) {
                    code1.setImageResource(R.drawable.codeimage1);
                    Glob.passcode = "8";
                } else if (code2.getDrawable() == null) {
                    code2.setImageResource(R.drawable.codeimage1);
                    Glob.passcode = Glob.passcode + "8";
                } else if (code3.getDrawable() == null) {
                    code3.setImageResource(R.drawable.codeimage1);
                    Glob.passcode = Glob.passcode + "8";
                } else if (code4.getDrawable() == null) {
                    code4.setImageResource(R.drawable.codeimage1);
                    Glob.passcode = Glob.passcode + "8";
                    if ("".equals(pass)) {
                        Intent intent = new Intent(PinCodeActivity.this.getApplicationContext(), ConfirmPinCodeActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        PinCodeActivity.this.startActivity(intent);
                        PinCodeActivity.this.finish();
                    } else {
                        if (pass.equals(Glob.passcode)) {
                            Intent intent = new Intent(PinCodeActivity.this.getApplicationContext(), SettingsActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            PinCodeActivity.this.startActivity(intent);
                            PinCodeActivity.this.finish();
                        } else {
                            animationdot();
                            code1.setImageDrawable(null);
                            code2.setImageDrawable(null);
                            code3.setImageDrawable(null);
                            code4.setImageDrawable(null);
                        }
                    }
                }
            }
        });
        // Same pattern, digit 9.
        btnnine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrate();
                if (code1.getDrawable() == null) {
                    code1.setImageResource(R.drawable.codeimage1);
                    Glob.passcode = "9";
                } else if (code2.getDrawable() == null) {
                    code2.setImageResource(R.drawable.codeimage1);
                    Glob.passcode = Glob.passcode + "9";
                } else if (code3.getDrawable() == null) {
                    code3.setImageResource(R.drawable.codeimage1);
                    Glob.passcode = Glob.passcode + "9";
                } else if (code4.getDrawable() == null) {
                    code4.setImageResource(R.drawable.codeimage1);
                    Glob.passcode = Glob.passcode + "9";
                    if ("".equals(pass)) {
                        Intent intent = new Intent(PinCodeActivity.this.getApplicationContext(), ConfirmPinCodeActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        PinCodeActivity.this.startActivity(intent);
                        PinCodeActivity.this.finish();
                    } else {
                        if (pass.equals(Glob.passcode)) {
                            Intent intent = new Intent(PinCodeActivity.this.getApplicationContext(), SettingsActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            PinCodeActivity.this.startActivity(intent);
                            PinCodeActivity.this.finish();
                        } else {
                            animationdot();
                            code1.setImageDrawable(null);
                            code2.setImageDrawable(null);
                            code3.setImageDrawable(null);
                            code4.setImageDrawable(null);
                        }
                    }
                }
            }
        });
        // Same pattern, digit 0; a leading zero is kept because the code is a string, so "0123"
        // stays four characters.
        btnzero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrate();
                if (code1.getDrawable() == null) {
                    code1.setImageResource(R.drawable.codeimage1);
                    Glob.passcode = "0";
                } else if (code2.getDrawable() == null) {
                    code2.setImageResource(R.drawable.codeimage1);
                    Glob.passcode = Glob.passcode + "0";
                } else if (code3.getDrawable() == null) {
                    code3.setImageResource(R.drawable.codeimage1);
                    Glob.passcode = Glob.passcode + "0";
                } else if (code4.getDrawable() == null) {
                    code4.setImageResource(R.drawable.codeimage1);
                    Glob.passcode = Glob.passcode + "0";
                    if ("".equals(pass)) {
                        Intent intent = new Intent(PinCodeActivity.this.getApplicationContext(), ConfirmPinCodeActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        PinCodeActivity.this.startActivity(intent);
                        PinCodeActivity.this.finish();
                    } else {
                        if (pass.equals(Glob.passcode)) {
                            Intent intent = new Intent(PinCodeActivity.this.getApplicationContext(), SettingsActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            PinCodeActivity.this.startActivity(intent);
                            PinCodeActivity.this.finish();
                        } else {
                            animationdot();
                            code1.setImageDrawable(null);
                            code2.setImageDrawable(null);
                            code3.setImageDrawable(null);
                            code4.setImageDrawable(null);
                        }
                    }
                }
            }
        });

        // Backspace finds the last filled dot by checking from code4 backwards. It empties that
        // dot and cuts Glob.passcode to the digits that remain. With three dots and "123", code4
        // is empty and code3 is filled, so the code becomes substring(0, 2) = "12".
        btnbackspace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrate();
                // The nested checks assume dots fill strictly left to right, which the digit
                // handlers guarantee.
                if (code4.getDrawable() == null) {
                    if (code3.getDrawable() == null) {
                        if (code2.getDrawable() == null) {
                            // With no dots filled, nothing changes.
                            if (code1.getDrawable() != null) {
                                // Removing the only digit leaves an empty code.
                                Glob.passcode = "";
                                code1.setImageDrawable(null);
                            }
                        } else {
                            // Two digits entered: keep the first.
                            Glob.passcode = Glob.passcode.substring(0, 1);
                            code2.setImageDrawable(null);
                        }
                    } else {
                        Glob.passcode = Glob.passcode.substring(0, 2);
                        code3.setImageDrawable(null);
                    }
                } else {
                    // All four filled: keep the first three.
                    Glob.passcode = Glob.passcode.substring(0, 3);
                    code4.setImageDrawable(null);
                }
            }
        });
        // Cancel wipes the whole entry: every dot and the shared code string.
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrate();
                code1.setImageDrawable(null);
                code2.setImageDrawable(null);
                code3.setImageDrawable(null);
                code4.setImageDrawable(null);
                Glob.passcode = "";
            }
        });
    }

    /**
     * 100 ms haptic tick given on every key press, including backspace and cancel.
     */
    protected void vibrate() {
        ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(100);
    }

    /**
     * Broadcasts an Intent with the action string "ACTION_CLOSE" so that any receiver registered
     * for it can react, then finishes. super.onBackPressed is not called; finish takes its place.
     */
    @Override
    public void onBackPressed() {
        sendBroadcast(new Intent("ACTION_CLOSE"));
        PinCodeActivity.this.finish();
    }

    /**
     * Runs on each return to the screen, including coming back from the usage-access settings
     * page, so the prompt repeats until access is granted. SDK_INT above KITKAT means API 21 and
     * later.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            getUsageAccess();
        }
    }

    /**
     * Shown only when access is missing. Cancel closes this activity. Settings opens the system
     * usage-access screen, and the next onResume checks again.
     */
    private void getUsageAccess() {
        if (!hasUsageAccess()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // Cancelable: dismissing the dialog without a button leaves the activity open, and the
            // prompt returns on the next resume.
            builder.setCancelable(true);
            builder.setTitle("Info");
            builder.setMessage("This app needs new permission on android Lollipop. please enable permission on the next screen");
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    PinCodeActivity.this.finish();
                }
            });
            builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Standard settings action string for the usage-access list; request code 0.
                    startActivityForResult(new Intent("android.settings.USAGE_ACCESS_SETTINGS"), 0);
                }
            });
            builder.show();
        }
    }

    // Whether this app has been granted usage-stats access
    @SuppressLint("NewApi")
    private boolean hasUsageAccess() {
        // Asks AppOpsManager for OPSTR_GET_USAGE_STATS under this app's own uid and package. Only
        // MODE_ALLOWED counts as granted, so MODE_DEFAULT or MODE_IGNORED yields false. The NewApi
        // suppression is needed because these constants exist only from API 21, and the only
        // caller runs only above KITKAT.
        try {
            PackageManager packageManager = this.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);
            AppOpsManager appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
            int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                    applicationInfo.uid, applicationInfo.packageName);
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package not being found is treated as having no access.
            return false;
        }
    }

    /**
     * Plays the R.anim.shake animation on the view R.id.codeimage. The Thread object is only
     * handed to runOnUiThread as a Runnable, so run executes on the UI thread, which view
     * animation requires. Called from a click handler already on that thread, it runs at once.
     */
    protected void animationdot() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                Animation animation = AnimationUtils.loadAnimation(PinCodeActivity.this, R.anim.shake);
                PinCodeActivity.this.findViewById(R.id.codeimage).startAnimation(animation);
            }
        };
        PinCodeActivity.this.runOnUiThread(thread);
    }

    /**
     * True only when an active network exists and is connected or connecting. A null active
     * network, for example with no connection, gives false. It is checked once in onCreate, so
     * whether the banner is shown is fixed for the life of the activity.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }
}
