/*
 * Runs a four-digit PIN lock screen. Each digit key fills the next empty dot among code1 to code4
 * and adds its digit to the shared Glob.passcode, and the fourth digit triggers a comparison
 * against the PIN read once from Utility.getpass. On a match the screen asks the bound
 * LockerService, through IRemote, to write false to its shared preference and then closes; on a
 * mismatch it shakes the dot row, clears the dots and shows a toast. The service is bound in
 * onStart and unbound in onStop, so mService is only usable while the activity is started and
 * after the asynchronous connect callback has fired. A forgot-password dialog checks a stored
 * security answer and shows the PIN when the answer matches, and a banner ad is added only when a
 * network is active.
 */
package com.brabeno.applock;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.StartAppSDK;

public class MainPinCodeActivity extends Activity{
	/**
	 * Digit keys; each gets its own click listener in onCreate, and the listeners differ only in
	 * the digit they add.
	 */
	ImageView btneight,btnnine,btnfive,btnfour,btnseven;
	ImageView btntwo,btnthree,btnsix,btnzero,btnone;
	/**
	 * Backspace removes the last entered digit and cancel clears all four; neither checks the PIN.
	 */
	ImageView btnbackspace,btncancel;
	TextView forgotpassword;
	/**
	 * Dot indicators for entered digits. A null drawable marks an empty slot, and the number of
	 * filled dots from the left equals the length of Glob.passcode, which the key handlers and
	 * backspace rely on.
	 */
	ImageView code1,code2,code3,code4;
	Animation animAlpha;
	/**
	 * Remote interface of LockerService. It is set in onServiceConnected, reset to null on
	 * disconnect and in onStop, and checked for null before each use.
	 */
	protected IRemote mService;
/**
 * ShowSMS and GetAnswer are created fresh each time the forgot-password dialog opens; GetAnswer is
 * read by that dialog's OK handler.
 */
TextView ShowSMS;
EditText GetAnswer;
/**
 * container for the banner ad
 */
RelativeLayout layout;
/**
 * Built once in onCreate and passed to the banner AdView when a network is active.
 */
AdRequest adRequest;
    /**
     * Stored PIN, compared as a string against the four entered digits, so only a stored value of
     * exactly four characters can ever match.
     */
    private String pass = "";

    /**
     * Created anew by initConnection on each start and cleared in onStop; a non-null value means
     * there is a binding that onStop must undo.
     */
    private ServiceConnection mServiceConnection = null;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Initialises the StartApp SDK with the account and application IDs from Glob before the
		// layout is inflated.
		StartAppSDK.init(this, Glob.Account_ID, Glob.Application_ID,true);
		setContentView(R.layout.mainpincodeactivity);
		
		// A failure while finding the ad container or building the request is only logged, and the
		// screen carries on without it.
		try {
			layout = 
                    findViewById(R.id.adView);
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
				// With a network, the container is shown and a smart-banner AdView using the
				// Glob.BannerAd unit is added and loaded; any exception there is swallowed, so the
				// lock screen still works. Without a network the container is set to GONE so it
				// takes no space. A null container from the lookup above ends in the
				// NullPointerException handler.
				if(isOnline())
						{
						layout.setVisibility(View.VISIBLE);
						
						try{
							AdView adView = new AdView(this);
							adView.setAdSize(AdSize.SMART_BANNER);
							adView.setAdUnitId(Glob.BannerAd);
							layout.addView(adView);
							adView.loadAd(adRequest);
						}
						catch(Exception e)
						{
						
						}
						}
				else {
					layout.setVisibility(View.GONE);
				}
				
				
			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (NoSuchMethodError e) {
				e.printStackTrace();
			}
		
		
		
		animAlpha = AnimationUtils.loadAnimation(this, R.anim.anim_alpha);
		
		// Read only here, so a PIN changed elsewhere while this screen is open is not picked up
		// until the activity is created again.
		pass = Utility.getpass(getApplicationContext());
		code1=findViewById(R.id.firstcode);
		code2=findViewById(R.id.sceondcode);
		code3=findViewById(R.id.thirdcode);
		code4=findViewById(R.id.fourecode);
		forgotpassword=findViewById(R.id.forgotpassword);
		btnzero=findViewById(R.id.btnzero);
		btnone=findViewById(R.id.btnone);
		btntwo=findViewById(R.id.btntwo);
		btnthree=findViewById(R.id.btnthree);
		btnfour=findViewById(R.id.btnfour);
		btnfive=findViewById(R.id.btnfive);
		btnsix=findViewById(R.id.btnsix);
		btnseven=findViewById(R.id.btnseven);
		btneight=findViewById(R.id.btneight);
		btnnine=findViewById(R.id.btnnine);
		btnbackspace=findViewById(R.id.btnbackpress);
			btncancel=findViewById(R.id.btncancel);
		// Start with every dot empty, which puts the digit handlers in their first-slot state.
		code1.setImageDrawable(null);
		code2.setImageDrawable(null);
		code3.setImageDrawable(null);
		code4.setImageDrawable(null);
		forgotpassword.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Answer and question come from the default shared preferences under the keys
				// "Avswer" and "Question", and default to empty strings.
				savedAnswer = PreferenceManager.getDefaultSharedPreferences(
						 MainPinCodeActivity.this).getString("Avswer", "");
				Question=PreferenceManager.getDefaultSharedPreferences(
						 MainPinCodeActivity.this).getString("Question", "");
				// An answer of three or more characters counts as set. Otherwise the user only
				// gets the setques toast and no dialog.
				if (savedAnswer.length() > 2) {
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							MainPinCodeActivity.this);

					// The dialog body is built in code: a hidden ShowSMS text view above a
					// full-width input field for the answer.
					LinearLayout layout = new LinearLayout(
							MainPinCodeActivity.this);
					LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT);
					layout.setOrientation(LinearLayout.VERTICAL);
					layout.setLayoutParams(parms);

					layout.setGravity(Gravity.CLIP_VERTICAL);
					layout.setPadding(2, 2, 2, 2);
					
					GetAnswer = new EditText(MainPinCodeActivity.this);
					GetAnswer.setHint("Enter Security Answer");
					ShowSMS = new TextView(MainPinCodeActivity.this);
					ShowSMS.setVisibility(View.GONE);
					LinearLayout.LayoutParams tv1Params = new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					tv1Params.bottomMargin = 5;

					layout.addView(ShowSMS, tv1Params);

					layout.addView(GetAnswer, new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT));
					alertDialogBuilder.setView(layout);
					
					// The stored question becomes the dialog title.
					alertDialogBuilder.setTitle(Question);
					alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                       
                        	dialog.cancel();
                      }});
					alertDialogBuilder.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

									// The typed answer is trimmed but matched case-sensitively.
									// For a stored "blue", the input " blue " is accepted but
									// "Blue" is not. On a match the stored PIN in pass is shown in
									// a long toast.
									String txt = GetAnswer.getText().toString()
											.trim();

									if (savedAnswer.length() > 2 && savedAnswer.equals(txt)) {
										Toast.makeText(MainPinCodeActivity.this, getString(R.string.uranswr)+" : "+pass, Toast.LENGTH_LONG).show();
									
									} else {
										Toast.makeText(MainPinCodeActivity.this, getString(R.string.wrngans), Toast.LENGTH_LONG).show();
									}
								}
							});
					AlertDialog alertDialog = alertDialogBuilder.create();

					// Any exception from showing the dialog is logged, and the screen stays as it
					// was.
					try {
						alertDialog.show();

					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(MainPinCodeActivity.this, getString(R.string.setques), Toast.LENGTH_LONG).show();
					
				}
			}
			});
		// Each tap vibrates, then fills the leftmost empty dot. The first slot assigns "1" instead
		// of appending, which discards whatever a previous failed attempt left in Glob.passcode.
		// Filling the fourth dot compares all four digits with pass. For pass "1234", taps 1, 2,
		// 3, 4 build "1234", the service flag is written as false and the activity finishes. For
		// 1, 2, 3, 5 the row shakes, the dots clear and an incorrect-PIN toast shows. If mService
		// is still null on a match, nothing happens and the dots stay full, so further digit taps
		// are ignored until backspace or cancel.
		btnone.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				vibrate();
				if(code1.getDrawable()==null)
				{
				code1.setImageResource(R.drawable.codeimage1);
					Glob.passcode="1";
				}else if(code2.getDrawable()==null)
				{
					code2.setImageResource(R.drawable.codeimage1);
					Glob.passcode=Glob.passcode+"1";
				}else if(code3.getDrawable()==null)
				{
					code3.setImageResource(R.drawable.codeimage1);
					Glob.passcode=Glob.passcode+"1";
				}else if(code4.getDrawable()==null)
				{
					code4.setImageResource(R.drawable.codeimage1);
					Glob.passcode=Glob.passcode+"1";
					// A null pass never matches, so every four-digit entry then takes the
					// wrong-PIN branch.
					if (pass != null && Glob.passcode.equals(pass)) {
						try {
							// finish runs only after the remote write returns. A RemoteException
							// is logged and leaves the screen open with all dots filled.
							if (mService != null) {
								mService.writeSharePrefrence(false);
								finish();
							}
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					} else {
						animationdot();
						// Glob.passcode is not reset here; the next first-slot tap overwrites it.
						code1.setImageDrawable(null);
						code2.setImageDrawable(null);
						code3.setImageDrawable(null);
						code4.setImageDrawable(null);
						Toast.makeText(
								MainPinCodeActivity.this,
								getString(R.string.Incrtpin),
								Toast.LENGTH_LONG).show();
					}
					
				}
			}
		});
		// Same slot logic as the 1 key, adding "2". All ten digit handlers repeat this logic, so a
		// change to entry or matching must be made in each of them.
		btntwo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				vibrate();
				if(code1.getDrawable()==null)
				{
					code1.setImageResource(R.drawable.codeimage1);
					Glob.passcode="2";
				}else if(code2.getDrawable()==null)
				{
					code2.setImageResource(R.drawable.codeimage1);
					Glob.passcode=Glob.passcode+"2";
				}else if(code3.getDrawable()==null)
				{
					code3.setImageResource(R.drawable.codeimage1);
					Glob.passcode=Glob.passcode+"2";
				}else if(code4.getDrawable()==null)
				{
					code4.setImageResource(R.drawable.codeimage1);
					Glob.passcode=Glob.passcode+"2";
					if (pass != null && Glob.passcode.equals(pass)) {
						try {
							if (mService != null) {
								mService.writeSharePrefrence(false);
								finish();
							}
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					} else {
						animationdot();
						code1.setImageDrawable(null);
						code2.setImageDrawable(null);
						code3.setImageDrawable(null);
						code4.setImageDrawable(null);
						Toast.makeText(
								MainPinCodeActivity.this,
								getString(R.string.Incrtpin),
								Toast.LENGTH_LONG).show();
					}
				}
			}
		});
		btnthree.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				vibrate();
				if(code1.getDrawable()==null)
				{
					code1.setImageResource(R.drawable.codeimage1);
					Glob.passcode="3";
				}else if(code2.getDrawable()==null)
				{
					code2.setImageResource(R.drawable.codeimage1);
					Glob.passcode=Glob.passcode+"3";
				}else if(code3.getDrawable()==null)
				{
					code3.setImageResource(R.drawable.codeimage1);
					Glob.passcode=Glob.passcode+"3";
				}else if(code4.getDrawable()==null)
				{
					code4.setImageResource(R.drawable.codeimage1);
					Glob.passcode=Glob.passcode+"3";
					if (pass != null && Glob.passcode.equals(pass)) {
						try {
							if (mService != null) {
								mService.writeSharePrefrence(false);
								finish();
							}
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					} else {
						animationdot();
						code1.setImageDrawable(null);
						code2.setImageDrawable(null);
						code3.setImageDrawable(null);
						code4.setImageDrawable(null);
						Toast.makeText(
								MainPinCodeActivity.this,
								getString(R.string.Incrtpin),
								Toast.LENGTH_LONG).show();
					}
				}
			}
		});
		btnfour.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				vibrate();
				if(code1.getDrawable()==null)
				{
					code1.setImageResource(R.drawable.codeimage1);
					Glob.passcode="4";
				}else if(code2.getDrawable()==null)
				{
					code2.setImageResource(R.drawable.codeimage1);
					Glob.passcode=Glob.passcode+"4";
				}else if(code3.getDrawable()==null)
				{
					code3.setImageResource(R.drawable.codeimage1);
					Glob.passcode=Glob.passcode+"4";
				}else if(code4.getDrawable()==null)
				{
					code4.setImageResource(R.drawable.codeimage1);
					Glob.passcode=Glob.passcode+"4";
					if (pass != null && Glob.passcode.equals(pass)) {
						try {
							if (mService != null) {
								mService.writeSharePrefrence(false);
								finish();
							}
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					} else {
						animationdot();
						code1.setImageDrawable(null);
						code2.setImageDrawable(null);
						code3.setImageDrawable(null);
						code4.setImageDrawable(null);
						Toast.makeText(
								MainPinCodeActivity.this,
								getString(R.string.Incrtpin),
								Toast.LENGTH_LONG).show();
					}
				}
			}
		});
		btnfive.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				vibrate();
				if(code1.getDrawable()==null)
				{
					code1.setImageResource(R.drawable.codeimage1);
					Glob.passcode="5";
				}else if(code2.getDrawable()==null)
				{
					code2.setImageResource(R.drawable.codeimage1);
					Glob.passcode=Glob.passcode+"5";
				}else if(code3.getDrawable()==null)
				{
					code3.setImageResource(R.drawable.codeimage1);
					Glob.passcode=Glob.passcode+"5";
				}else if(code4.getDrawable()==null)
				{
					code4.setImageResource(R.drawable.codeimage1);
					Glob.passcode=Glob.passcode+"5";
					if (pass != null && Glob.passcode.equals(pass)) {
						try {
							if (mService != null) {
								mService.writeSharePrefrence(false);
								finish();
							}
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					} else {
						animationdot();
						code1.setImageDrawable(null);
						code2.setImageDrawable(null);
						code3.setImageDrawable(null);
						code4.setImageDrawable(null);
						Toast.makeText(
								MainPinCodeActivity.this,
								getString(R.string.Incrtpin),
								Toast.LENGTH_LONG).show();
					}
				}
			}
		});
		btnsix.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				vibrate();
				if(code1.getDrawable()==null)
				{
					code1.setImageResource(R.drawable.codeimage1);
					Glob.passcode="6";
				}else if(code2.getDrawable()==null)
				{
					code2.setImageResource(R.drawable.codeimage1);
					Glob.passcode=Glob.passcode+"6";
				}else if(code3.getDrawable()==null)
				{
					code3.setImageResource(R.drawable.codeimage1);
					Glob.passcode=Glob.passcode+"6";
				}else if(code4.getDrawable()==null)
				{
					code4.setImageResource(R.drawable.codeimage1);
					Glob.passcode=Glob.passcode+"6";
					if (pass != null && Glob.passcode.equals(pass)) {
						try {
							if (mService != null) {
								mService.writeSharePrefrence(false);
								finish();
							}
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					} else {
						animationdot();
						code1.setImageDrawable(null);
						code2.setImageDrawable(null);
						code3.setImageDrawable(null);
						code4.setImageDrawable(null);
						Toast.makeText(
								MainPinCodeActivity.this,
								getString(R.string.Incrtpin),
								Toast.LENGTH_LONG).show();
					}
				}
			}
		});
		btnseven.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				vibrate();
				if(code1.getDrawable()==null)
				{
					code1.setImageResource(R.drawable.codeimage1);
					Glob.passcode="7";
				}else if(code2.getDrawable()==null)
				{
					code2.setImageResource(R.drawable.codeimage1);
					Glob.passcode=Glob.passcode+"7";
				}else if(code3.getDrawable()==null)
				{
					code3.setImageResource(R.drawable.codeimage1);
					Glob.passcode=Glob.passcode+"7";
				}else if(code4.getDrawable()==null)
				{
					code4.setImageResource(R.drawable.codeimage1);
					Glob.passcode=Glob.passcode+"7";
					if (pass != null && Glob.passcode.equals(pass)) {
						try {
							if (mService != null) {
								mService.writeSharePrefrence(false);
								finish();
							}
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					} else {
						animationdot();
						code1.setImageDrawable(null);
						code2.setImageDrawable(null);
						code3.setImageDrawable(null);
						code4.setImageDrawable(null);
						Toast.makeText(
								MainPinCodeActivity.this,
								getString(R.string.Incrtpin),
								Toast.LENGTH_LONG).show();
					}
				}
			}
		});
		btneight.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				vibrate();
				if(code1.getDrawable()==null)
				{
					code1.setImageResource(R.drawable.codeimage1);
					Glob.passcode="8";
				}else if(code2.getDrawable()==null)
				{
					code2.setImageResource(R.drawable.codeimage1);
					Glob.passcode=Glob.passcode+"8";
				}else if(code3.getDrawable()==null)
				{
					code3.setImageResource(R.drawable.codeimage1);
					Glob.passcode=Glob.passcode+"8";
				}else if(code4.getDrawable()==null)
				{
					code4.setImageResource(R.drawable.codeimage1);
					Glob.passcode=Glob.passcode+"8";
					if (pass != null && Glob.passcode.equals(pass)) {
						try {
							if (mService != null) {
								mService.writeSharePrefrence(false);
								finish();
							}
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					} else {
						animationdot();
						code1.setImageDrawable(null);
						code2.setImageDrawable(null);
						code3.setImageDrawable(null);
						code4.setImageDrawable(null);
						Toast.makeText(
								MainPinCodeActivity.this,
								getString(R.string.Incrtpin),
								Toast.LENGTH_LONG).show();
					}
				}
			}
		});
		btnnine.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				vibrate();
				if(code1.getDrawable()==null)
				{
					code1.setImageResource(R.drawable.codeimage1);
					Glob.passcode="9";
				}else if(code2.getDrawable()==null)
				{
					code2.setImageResource(R.drawable.codeimage1);
					Glob.passcode=Glob.passcode+"9";
				}else if(code3.getDrawable()==null)
				{
					code3.setImageResource(R.drawable.codeimage1);
					Glob.passcode=Glob.passcode+"9";
				}else if(code4.getDrawable()==null)
				{
					code4.setImageResource(R.drawable.codeimage1);
					Glob.passcode=Glob.passcode+"9";
					if (pass != null && Glob.passcode.equals(pass)) {
						try {
							if (mService != null) {
								mService.writeSharePrefrence(false);
								finish();
							}
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					} else {
						animationdot();
						code1.setImageDrawable(null);
						code2.setImageDrawable(null);
						code3.setImageDrawable(null);
						code4.setImageDrawable(null);
						Toast.makeText(
								MainPinCodeActivity.this,
								getString(R.string.Incrtpin),
								Toast.LENGTH_LONG).show();
					}
				}
			}
		});
		// Zero follows the same slot logic. A PIN may begin with 0, such as "0123", because the
		// value is built and compared as a string.
		btnzero.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				vibrate();
				if(code1.getDrawable()==null)
				{
					code1.setImageResource(R.drawable.codeimage1);
					Glob.passcode="0";
				}else if(code2.getDrawable()==null)
				{
					code2.setImageResource(R.drawable.codeimage1);
					Glob.passcode=Glob.passcode+"0";
				}else if(code3.getDrawable()==null)
				{
					code3.setImageResource(R.drawable.codeimage1);
					Glob.passcode=Glob.passcode+"0";
				}else if(code4.getDrawable()==null)
				{
					code4.setImageResource(R.drawable.codeimage1);
					Glob.passcode=Glob.passcode+"0";
					if (pass != null && Glob.passcode.equals(pass)) {
						try {
							if (mService != null) {
								mService.writeSharePrefrence(false);
								finish();
							}
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					} else {
						animationdot();
						code1.setImageDrawable(null);
						code2.setImageDrawable(null);
						code3.setImageDrawable(null);
						code4.setImageDrawable(null);
						Toast.makeText(
								MainPinCodeActivity.this,
								getString(R.string.Incrtpin),
								Toast.LENGTH_LONG).show();
					}
				}
			}
		});
		// Clears the rightmost filled dot and cuts Glob.passcode to the remaining count. With dots
		// 1 to 3 filled and passcode "123", code4 is empty and code3 is not, so the passcode
		// becomes "12" and code3 is cleared. With all dots empty it does nothing. The substring
		// calls assume the passcode length equals the filled dot count, which the digit handlers
		// keep.
		btnbackspace.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				vibrate();
				if(code4.getDrawable()==null)
				{
					if(code3.getDrawable()==null)
					{
						if(code2.getDrawable()==null)
						{
							if(code1.getDrawable()==null)
							{
								
							}else{
								Glob.passcode="";
								code1.setImageDrawable(null);
							}
								
						}else{
							Glob.passcode=Glob.passcode.substring(0, 1);
							code2.setImageDrawable(null);
						}
							
					}else{
						Glob.passcode=Glob.passcode.substring(0, 2);
						code3.setImageDrawable(null);

					}
						
				}else{
					Glob.passcode=Glob.passcode.substring(0, 3);
					code4.setImageDrawable(null);
				}
			}
		});
		// Empties all dots and the passcode in one step, returning to the first-slot state.
		btncancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				vibrate();
				code1.setImageDrawable(null);
				code2.setImageDrawable(null);
				code3.setImageDrawable(null);
				code4.setImageDrawable(null);
				Glob.passcode="";
			}
		});
	}
/**
 * Filled by the forgot-password click and read later by that dialog's OK handler, so they hold the
 * values from the most recent opening.
 */
String savedAnswer,Question;
/**
 * The Thread object serves only as a Runnable: it is handed to runOnUiThread and never started, so
 * run executes on the UI thread, where view animation must start. It loads the shake animation and
 * plays it on the view with id codeimage.
 */
protected void animationdot() {
	Thread t = new Thread() {

		public void run() {
			Animation shake = AnimationUtils.loadAnimation(
					MainPinCodeActivity.this, R.anim.shake);
			findViewById(R.id.codeimage).startAnimation(shake);
		}
	};
	runOnUiThread(t);
}

/**
 * Buzzes for 100 milliseconds. It is called first in every key handler, including backspace and
 * cancel.
 */
protected void vibrate() {
	Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
	vibrator.vibrate(100);
}
// leaving the lock screen goes to the home screen instead of the locked app
public void onBackPressed() {
	// FLAG_ACTIVITY_NEW_TASK lets the home launcher start as its own task, and finish then removes
	// this screen.
	Intent homeIntent = new Intent(Intent.ACTION_MAIN);
	homeIntent.addCategory(Intent.CATEGORY_HOME); 
	homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	startActivity(homeIntent);   
			finish();
			super.onBackPressed();
			
	};
/**
 * Binding starts before super.onStart, but the interface arrives later through onServiceConnected.
 * Until then mService is null, and a correct PIN entered in that window is not acted on.
 */
@Override
protected void onStart() {
	initConnection();
	super.onStart();
}

@Override
protected void onStop() {
	// Unbinding and clearing both fields here pairs with the bind in onStart, so each start makes
	// one fresh binding and mService is not used while stopped.
	super.onStop();
	 if(mServiceConnection != null){
		    unbindService(mServiceConnection);
		    mService = null;
		    mServiceConnection = null;
		 }
}

/**
 * Creates a new connection whose callbacks set and clear mService, then binds to LockerService
 * with BIND_AUTO_CREATE, which creates the service if needed. The bind is skipped when mService is
 * already set.
 */
void initConnection() {
	mServiceConnection = new ServiceConnection() {

		public void onServiceDisconnected(ComponentName name) {
			mService = null;
		}

		// Wraps the binder as an IRemote proxy; calls through it can throw RemoteException, which
		// the digit handlers catch.
		public void onServiceConnected(ComponentName name, IBinder service) {
			mService = IRemote.Stub.asInterface(service);
		}
	};
	if(mService == null)
	bindService(new Intent(this, LockerService.class), mServiceConnection,
			Context.BIND_AUTO_CREATE);
}
 /**
  * True only when there is an active network that is connected or connecting. getActiveNetworkInfo
  * returns null when there is no network, and the first check handles that before the second call.
  */
 public boolean isOnline() {
     ConnectivityManager cm =
         (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
     return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
 }
}
