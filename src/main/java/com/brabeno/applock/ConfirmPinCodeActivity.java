/*
 * Reads a four-digit PIN a second time from a keypad of image buttons. When it matches
 * Glob.passcode, the PIN is stored through Utility and in the AdminPass table, and
 * SettingsActivity opens. Each digit press fills the first empty dot among code1 to code4 and adds
 * the digit to Glob.confirmpasscode, so the filled dots and the string length move in step.
 * Backspace and cancel undo both together. The fourth digit starts the comparison, and a mismatch
 * shakes and clears the dots. onCreate sets up the views and the one-time preferences, and each
 * onResume then checks usage-stats access and asks for it if it is missing.
 */
package com.brabeno.applock;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.startapp.android.publish.StartAppSDK;

public class ConfirmPinCodeActivity extends AppCompatActivity {
    /**
     * Keypad digit buttons. Each one gets its own listener in onCreate, and the listeners differ
     * only in the digit they write.
     */
    ImageView btnone;
    ImageView btntwo;
    ImageView btnthree;
    ImageView btnfour;
    ImageView btnfive;
    ImageView btnsix;
    ImageView btnseven;
    ImageView btneight;
    ImageView btnnine;
    ImageView btnzero;
    ImageView btncancel;
    ImageView btnbackspace;

    /**
     * The four PIN dots. A dot whose drawable is null counts as empty, and the listeners use this
     * emptiness to decide which position the next digit takes.
     */
    ImageView code1;
    ImageView code2;
    ImageView code3;
    ImageView code4;


    Animation animAlpha;
    /**
     * Set in onCreate from getPassWord(). It stays empty when AdminPass has no row with PID 1.
     */
    private String pass = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The StartApp SDK is started with the IDs held in Glob before the layout is inflated.
        StartAppSDK.init(this, Glob.Account_ID, Glob.Application_ID, true);
        setContentView(R.layout.confirmpincodeactivity);
        // First-launch flag: "First" defaults to false, so this block runs once. setFirstTimeDone()
        // then sets the flag to true, and later launches skip the block.
        if (!isFirstTimeDone()) {
            initPrefrences();
            setFirstTimeDone();
        }
        // Reading the PIN runs on every creation, not only on first launch. When a row exists, it
        // also pushes the stored value to Utility.savepass as a side effect.
        pass = getPassWord();


        // Loaded here, but no shown code starts this animation. The wrong-PIN shake uses
        // R.anim.shake instead.
        animAlpha = AnimationUtils.loadAnimation(this, R.anim.anim_alpha);
        //* Code Dots *//*
        code1 = findViewById(R.id.firstcode);
        code2 = findViewById(R.id.sceondcode);
        code3 = findViewById(R.id.thirdcode);
        code4 = findViewById(R.id.fourecode);

        //* numbers buttons *//*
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

        //* backspace button and cance*//*
        btnbackspace = findViewById(R.id.btnbackpress);
        btncancel = findViewById(R.id.btncancel);


        //* Remove images on code ImageViews *//
        code1.setImageDrawable(null);
        code2.setImageDrawable(null);
        code3.setImageDrawable(null);
        code4.setImageDrawable(null);

        // Digit 1. The first digit assigns Glob.confirmpasscode instead of appending, so anything
        // left from an earlier attempt is dropped. For example, pressing 1, 2, 3, 4 builds "1",
        // "12", "123", "1234". If all four dots are already filled, no branch matches and the
        // press only vibrates.
        btnone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrate();
                // The checks run in order code1, code2, code3, code4, so only the first empty dot
                // is filled by this press.
                if (code1.getDrawable() == null) {
                    code1.setImageResource(R.drawable.codeimage1);
                    Glob.confirmpasscode = "1";
                } else if (code2.getDrawable() == null) {
                    code2.setImageResource(R.drawable.codeimage1);
                    Glob.confirmpasscode += "1";
                } else if (code3.getDrawable() == null) {
                    code3.setImageResource(R.drawable.codeimage1);
                    Glob.confirmpasscode += "1";
                } else if (code4.getDrawable() == null) {
                    code4.setImageResource(R.drawable.codeimage1);
                    Glob.confirmpasscode += "1";
                    //* Validate password *//*
                    if (Glob.passcode.equals(Glob.confirmpasscode)) {
                        // A failure while saving is only printed. The screen still goes on to
                        // SettingsActivity.
                        try {
                            savePassWord(Glob.passcode);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Intent newActivity = new Intent(getApplicationContext(), SettingsActivity.class);
                        // With CLEAR_TOP, if SettingsActivity already sits in this task, the
                        // activities above it are closed instead of a copy being stacked on top.
                        // finish() then removes this screen from the back stack.
                        newActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(newActivity);
                        finish();
                    } else {
                        // The dot row shakes, then the dots are emptied. Glob.confirmpasscode
                        // keeps the four wrong digits until the next first digit overwrites it.
                        animationdot();
                        // Password is wrong, reset dots
                        code1.setImageDrawable(null);
                        code2.setImageDrawable(null);
                        code3.setImageDrawable(null);
                        code4.setImageDrawable(null);
                    }
                }
            }
        });

        // Digit 2. The flow is the same as digit 1: fill the first empty dot, append, and compare
        // on the fourth.
        btntwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrate();
                if (code1.getDrawable() == null) {
                    code1.setImageResource(R.drawable.codeimage1);
                    Glob.confirmpasscode = "2";
                } else if (code2.getDrawable() == null) {
                    code2.setImageResource(R.drawable.codeimage1);
                    Glob.confirmpasscode += "2";
                } else if (code3.getDrawable() == null) {
                    code3.setImageResource(R.drawable.codeimage1);
                    Glob.confirmpasscode += "2";
                } else if (code4.getDrawable() == null) {
                    code4.setImageResource(R.drawable.codeimage1);
                    Glob.confirmpasscode += "2";
                    //* Validate password *//*
                    if (Glob.passcode.equals(Glob.confirmpasscode)) {
                        try {
                            savePassWord(Glob.passcode);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Intent newActivity = new Intent(getApplicationContext(), SettingsActivity.class);
                        newActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(newActivity);
                        finish();
                    } else {
                        // Password is wrong, reset dots
                        animationdot();
                        code1.setImageDrawable(null);
                        code2.setImageDrawable(null);
                        code3.setImageDrawable(null);
                        code4.setImageDrawable(null);
                    }
                }
            }
        });

        // Digit 3, with the same fill, append and compare flow.
        btnthree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrate();
                if (code1.getDrawable() == null) {
                    code1.setImageResource(R.drawable.codeimage1);
                    Glob.confirmpasscode = "3";
                } else if (code2.getDrawable() == null) {
                    code2.setImageResource(R.drawable.codeimage1);
                    Glob.confirmpasscode += "3";
                } else if (code3.getDrawable() == null) {
                    code3.setImageResource(R.drawable.codeimage1);
                    Glob.confirmpasscode += "3";
                } else if (code4.getDrawable() == null) {
                    code4.setImageResource(R.drawable.codeimage1);
                    Glob.confirmpasscode += "3";

                    //* Validate password *//*
                    if (Glob.passcode.equals(Glob.confirmpasscode)) {
                        try {
                            savePassWord(Glob.passcode);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Intent newActivity = new Intent(getApplicationContext(), SettingsActivity.class);
                        newActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(newActivity);
                        finish();
                    } else {
                        // Password is wrong, reset dots
                        animationdot();
                        code1.setImageDrawable(null);
                        code2.setImageDrawable(null);
                        code3.setImageDrawable(null);
                        code4.setImageDrawable(null);
                    }

                }
            }
        });


        // Digit 4, with the same fill, append and compare flow.
        btnfour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrate();
                if (code1.getDrawable() == null) {
                    code1.setImageResource(R.drawable.codeimage1);
                    Glob.confirmpasscode = "4";
                } else if (code2.getDrawable() == null) {
                    code2.setImageResource(R.drawable.codeimage1);
                    Glob.confirmpasscode += "4";
                } else if (code3.getDrawable() == null) {
                    code3.setImageResource(R.drawable.codeimage1);
                    Glob.confirmpasscode += "4";
                } else if (code4.getDrawable() == null) {
                    code4.setImageResource(R.drawable.codeimage1);
                    Glob.confirmpasscode += "4";
                    //* Validate password *//*
                    if (Glob.passcode.equals(Glob.confirmpasscode)) {
                        try {
                            savePassWord(Glob.passcode);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Intent newActivity = new Intent(getApplicationContext(), SettingsActivity.class);
                        newActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(newActivity);
                        finish();
                    } else {
                        // Password is wrong, reset dots
                        animationdot();
                        code1.setImageDrawable(null);
                        code2.setImageDrawable(null);
                        code3.setImageDrawable(null);
                        code4.setImageDrawable(null);
                    }
                }
            }
        });


        // Digit 5, with the same fill, append and compare flow.
        btnfive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrate();
                if (code1.getDrawable() == null) {
                    code1.setImageResource(R.drawable.codeimage1);
                    Glob.confirmpasscode = "5";
                } else if (code2.getDrawable() == null) {
                    code2.setImageResource(R.drawable.codeimage1);
                    Glob.confirmpasscode += "5";
                } else if (code3.getDrawable() == null) {
                    code3.setImageResource(R.drawable.codeimage1);
                    Glob.confirmpasscode += "5";
                } else if (code4.getDrawable() == null) {
                    code4.setImageResource(R.drawable.codeimage1);
                    Glob.confirmpasscode += "5";
                    //* Validate password *//*
                    if (Glob.passcode.equals(Glob.confirmpasscode)) {
                        try {
                            savePassWord(Glob.passcode);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Intent newActivity = new Intent(getApplicationContext(), SettingsActivity.class);
                        newActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(newActivity);
                        finish();
                    } else {
                        // Password is wrong, reset dots
                        animationdot();
                        code1.setImageDrawable(null);
                        code2.setImageDrawable(null);
                        code3.setImageDrawable(null);
                        code4.setImageDrawable(null);
                    }
                }
            }
        });

        // Digit 6, with the same fill, append and compare flow.
        btnsix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrate();
                if (code1.getDrawable() == null) {
                    code1.setImageResource(R.drawable.codeimage1);
                    Glob.confirmpasscode = "6";
                } else if (code2.getDrawable() == null) {
                    code2.setImageResource(R.drawable.codeimage1);
                    Glob.confirmpasscode += "6";
                } else if (code3.getDrawable() == null) {
                    code3.setImageResource(R.drawable.codeimage1);
                    Glob.confirmpasscode += "6";
                } else if (code4.getDrawable() == null) {
                    code4.setImageResource(R.drawable.codeimage1);
                    Glob.confirmpasscode += "6";
                    //* Validate password *//*
                    if (Glob.passcode.equals(Glob.confirmpasscode)) {
                        try {
                            savePassWord(Glob.passcode);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Intent newActivity = new Intent(getApplicationContext(), SettingsActivity.class);
                        newActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(newActivity);
                        finish();
                    } else {
                        // Password is wrong, reset dots
                        animationdot();
                        code1.setImageDrawable(null);
                        code2.setImageDrawable(null);
                        code3.setImageDrawable(null);
                        code4.setImageDrawable(null);
                    }
                }
            }
        });


        // Digit 7, with the same fill, append and compare flow.
        btnseven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrate();
                if (code1.getDrawable() == null) {
                    code1.setImageResource(R.drawable.codeimage1);
                    Glob.confirmpasscode = "7";
                } else if (code2.getDrawable() == null) {
                    code2.setImageResource(R.drawable.codeimage1);
                    Glob.confirmpasscode += "7";
                } else if (code3.getDrawable() == null) {
                    code3.setImageResource(R.drawable.codeimage1);
                    Glob.confirmpasscode += "7";
                } else if (code4.getDrawable() == null) {
                    code4.setImageResource(R.drawable.codeimage1);
                    Glob.confirmpasscode += "7";
                    //* Validate password *//*
                    if (Glob.passcode.equals(Glob.confirmpasscode)) {
                        try {
                            savePassWord(Glob.passcode);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Intent newActivity = new Intent(getApplicationContext(), SettingsActivity.class);
                        newActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(newActivity);
                        finish();
                    } else {
                        // Password is wrong, reset dots
                        animationdot();
                        code1.setImageDrawable(null);
                        code2.setImageDrawable(null);
                        code3.setImageDrawable(null);
                        code4.setImageDrawable(null);
                    }
                }
            }
        });


        // Digit 8, with the same fill, append and compare flow.
        btneight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrate();
                if (code1.getDrawable() == null) {
                    code1.setImageResource(R.drawable.codeimage1);
                    Glob.confirmpasscode = "8";
                } else if (code2.getDrawable() == null) {
                    code2.setImageResource(R.drawable.codeimage1);
                    Glob.confirmpasscode += "8";
                } else if (code3.getDrawable() == null) {
                    code3.setImageResource(R.drawable.codeimage1);
                    Glob.confirmpasscode += "8";
                } else if (code4.getDrawable() == null) {
                    code4.setImageResource(R.drawable.codeimage1);
                    Glob.confirmpasscode += "8";
                    //* Validate password *//*
                    if (Glob.passcode.equals(Glob.confirmpasscode)) {
                        try {
                            savePassWord(Glob.passcode);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Intent newActivity = new Intent(getApplicationContext(), SettingsActivity.class);
                        newActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(newActivity);
                        finish();
                    } else {
                        // Password is wrong, reset dots
                        animationdot();
                        code1.setImageDrawable(null);
                        code2.setImageDrawable(null);
                        code3.setImageDrawable(null);
                        code4.setImageDrawable(null);
                    }
                }
            }
        });

        // Digit 9, with the same fill, append and compare flow.
        btnnine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrate();
                if (code1.getDrawable() == null) {
                    code1.setImageResource(R.drawable.codeimage1);
                    Glob.confirmpasscode = "9";
                } else if (code2.getDrawable() == null) {
                    code2.setImageResource(R.drawable.codeimage1);
                    Glob.confirmpasscode += "9";
                } else if (code3.getDrawable() == null) {
                    code3.setImageResource(R.drawable.codeimage1);
                    Glob.confirmpasscode += "9";
                } else if (code4.getDrawable() == null) {
                    code4.setImageResource(R.drawable.codeimage1);
                    Glob.confirmpasscode += "9";
                    //* Validate password *//*
                    if (Glob.passcode.equals(Glob.confirmpasscode)) {
                        try {
                            savePassWord(Glob.passcode);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Intent newActivity = new Intent(getApplicationContext(), SettingsActivity.class);
                        newActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(newActivity);
                        finish();
                    } else {
                        // Password is wrong, reset dots
                        animationdot();
                        code1.setImageDrawable(null);
                        code2.setImageDrawable(null);
                        code3.setImageDrawable(null);
                        code4.setImageDrawable(null);
                    }
                }
            }
        });


        // Digit 0. The PIN is compared as a string, so leading zeros count: "0123" and "123" never
        // match.
        btnzero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrate();
                if (code1.getDrawable() == null) {
                    code1.setImageResource(R.drawable.codeimage1);
                    Glob.confirmpasscode = "0";
                } else if (code2.getDrawable() == null) {
                    code2.setImageResource(R.drawable.codeimage1);
                    Glob.confirmpasscode += "0";
                } else if (code3.getDrawable() == null) {
                    code3.setImageResource(R.drawable.codeimage1);
                    Glob.confirmpasscode += "0";
                } else if (code4.getDrawable() == null) {
                    code4.setImageResource(R.drawable.codeimage1);
                    Glob.confirmpasscode += "0";
                    //* Validate password *//*
                    if (Glob.passcode.equals(Glob.confirmpasscode)) {
                        try {
                            savePassWord(Glob.passcode);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Intent newActivity = new Intent(getApplicationContext(), SettingsActivity.class);
                        newActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(newActivity);
                        finish();
                    } else {
                        // Password is wrong, reset dots
                        animationdot();
                        code1.setImageDrawable(null);
                        code2.setImageDrawable(null);
                        code3.setImageDrawable(null);
                        code4.setImageDrawable(null);
                    }
                }
            }
        });


        // Clears the last filled dot, checking from code4 back to code1, and trims
        // Glob.confirmpasscode to the number of dots still filled. For example, with "123" and
        // three dots filled, code4 is empty and code3 is not, so the string becomes "12" and code3
        // is cleared. With no dots filled, nothing changes.
        btnbackspace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrate();
                if (code4.getDrawable() == null) {
                    if (code3.getDrawable() == null) {
                        if (code2.getDrawable() == null) {
                            if (code1.getDrawable() != null) {
                                Glob.confirmpasscode = "";
                                code1.setImageDrawable(null);
                            }
                        } else {
                            // substring(0, n) needs at least n characters. Each filled dot added
                            // one character, so "12" with two dots becomes "1" here.
                            Glob.confirmpasscode = Glob.confirmpasscode.substring(0, 1);
                            code2.setImageDrawable(null);
                        }
                    } else {
                        Glob.confirmpasscode = Glob.confirmpasscode.substring(0, 2);
                        code3.setImageDrawable(null);
                    }
                } else {
                    // All four dots filled means four characters, so the first three are kept.
                    Glob.confirmpasscode = Glob.confirmpasscode.substring(0, 3);
                    code4.setImageDrawable(null);
                }

            }
        });


        // Resets the dots and the string together, and unlike the other keys it does not vibrate.
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                code1.setImageDrawable(null);
                code2.setImageDrawable(null);
                code3.setImageDrawable(null);
                code4.setImageDrawable(null);
                Glob.confirmpasscode = "";
            }
        });
    }

    //This method makes a short vibration on every key press
    protected void vibrate() {
        // The one-argument vibrate takes a duration in milliseconds, so each key press buzzes for
        // 100 ms.
        Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        v.vibrate(100);
    }

    //This method make animation image view when password is wrong
    protected void animationdot() {
        // The Thread is used only as a Runnable. runOnUiThread calls its run() on the UI thread
        // and never starts a new thread, which startAnimation needs because it touches a view.
        Thread thread = new Thread() {

            @Override
            public void run() {
                Animation animation = AnimationUtils.loadAnimation(ConfirmPinCodeActivity.this, R.anim.shake);
                // The view with id codeimage is the one shaken. The caller runs on the UI thread,
                // so run() executes at once, and the animation starts before the dots are cleared.
                findViewById(R.id.codeimage).startAnimation(animation);

            }
        };
        runOnUiThread(thread);
    }

    @Override
    public void onBackPressed() {
        // Sends an implicit broadcast with the action string "ACTION_CLOSE", then closes this
        // screen without saving the PIN.
        sendBroadcast(new Intent("ACTION_CLOSE"));
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume above KITKAT (API 19). Returning from the settings screen
        // without granting access brings the dialog back.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            //this code for loollipop
            getUsageAccess();
        }
    }

    private void getUsageAccess() {
        // Nothing is shown when access is already allowed, so granted users see no prompt on
        // resume.
        if (!hasUsageAccess()) {
            // The dialog is cancelable, so back dismisses only the dialog and leaves this screen
            // open. The next onResume checks and asks again.
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
            mBuilder.setCancelable(true);
            mBuilder.setTitle("Info");
            mBuilder.setMessage("This app needs new permission on android Lollipop. please enable permission on the next screen");
            mBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancel closes the dialog and then this activity, so the PIN is not
                    // confirmed.
                    dialog.cancel();
                    finish();
                }
            });
            mBuilder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // After the user comes back from the usage access screen, onResume runs
                    // hasUsageAccess() again to see whether access was granted.
                    startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), 0);
                }
            });
            mBuilder.show();
        }
    }


    /**
     * The lint suppression covers the AppOpsManager calls. onResume reaches this method only above
     * KITKAT.
     */
    @SuppressLint("NewApi")
    private boolean hasUsageAccess() {
        try {
            PackageManager packageManager = getPackageManager();
            // The app's own uid and package name are looked up, because the app-op check is made
            // for that pair.
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);
            AppOpsManager appOpsManager = (AppOpsManager) getSystemService(APP_OPS_SERVICE);
            // checkOpNoThrow returns a mode instead of throwing. Only MODE_ALLOWED counts as
            // access; MODE_IGNORED, MODE_ERRORED and MODE_DEFAULT all give false.
            int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                    applicationInfo.uid, applicationInfo.packageName);
            return mode == AppOpsManager.MODE_ALLOWED;

        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, access is treated as missing, so getUsageAccess shows
            // the dialog.
            return false;
        }
    }


    /**
     * commit() writes synchronously, so the flag is stored before onCreate continues with reading
     * the PIN.
     */
    private void setFirstTimeDone() {
        SharedPreferences.Editor editor = getSharedPreferences("first_time",
                MODE_PRIVATE).edit();
        editor.putBoolean("First", true);
        editor.commit();

    }

    /**
     * Returns false when the preference file or the key does not exist yet, which is the
     * first-launch case.
     */
    private boolean isFirstTimeDone() {
        return getSharedPreferences("first_time", MODE_PRIVATE)
                .getBoolean("First", false);
    }

    /**
     * Opens a new DBHandler on each call and closes the cursor and the database before returning.
     * The result is "" when no row with PID 1 is found.
     */
    private String getPassWord() {
        String Pass = "";
        DBHandler dbHandler = new DBHandler(this);
        SQLiteDatabase DB = dbHandler.getWritableDatabase();
        // Only the row with PID 1 is read. savePassWord writes the PIN under the same PID.
        String strSQL = "Select *from AdminPass where PID =1";
        Cursor c = DB.rawQuery(strSQL, null);
        // An empty cursor skips the read, so Pass keeps its "" default and Utility is left
        // unchanged.
        if (c.getCount() > 0) {
            c.moveToFirst();
            Pass = c.getString(c.getColumnIndex("Pass"));
            // The stored value is mirrored to Utility, so it matches what the database holds.
            Utility.savepass(getApplicationContext(), Pass);
        }
        c.close();
        DB.close();
        return Pass;
    }

    /**
     * Writes through Utility first, then to the database, using the same PID 1 that getPassWord
     * reads.
     */
    private void savePassWord(String pass) {
        DBHandler dbHandler = new DBHandler(this);
        SQLiteDatabase DB = dbHandler.getWritableDatabase();
        Utility.savepass(getApplicationContext(), pass);
        ContentValues cv = new ContentValues();
        cv.put("PID", 1);
        cv.put("Pass", pass);
        // CONFLICT_REPLACE deletes any row that clashes on a unique or primary key and inserts the
        // new one instead of failing.
        DB.insertWithOnConflict("AdminPass", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        DB.close();
    }

    /**
     * Turns the lock on. It runs only on first launch, together with setFirstTimeDone().
     */
    private void initPrefrences() {
        // The preference file and the key are both named isLockEnable, and commit() stores the
        // value synchronously.
        SharedPreferences.Editor editor = getSharedPreferences("isLockEnable", MODE_PRIVATE).edit();
        editor.putBoolean("isLockEnable", true);
        editor.commit();
    }
}
