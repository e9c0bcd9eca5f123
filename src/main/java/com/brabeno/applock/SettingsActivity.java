/*
 * Shows the preference screen from R.xml.settings_example and wires its entries. These are a lock
 * on/off checkbox, dialogs to change the 4-digit PIN and to set a security question and answer,
 * and links to share, rate, other apps and feedback by email. It starts LockerService in onCreate
 * and binds to it between onStart and onStop, using IRemote to pass the lock flag while connected.
 * A new PIN goes both to the AdminPass row with PID 1 and to Utility's preference; the question
 * and answer go to the default SharedPreferences. Saving either value restarts this activity,
 * which rebuilds the screen.
 */
package com.brabeno.applock;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lb.material_preferences_library.PreferenceActivity;

public class SettingsActivity extends PreferenceActivity 
{
	/**
	 * Each is looked up by its key in onCreate. If findPreference returns null, setting that
	 * listener throws into the outer catch, and the entries after it stay unwired.
	 */
	private Preference ShareApp, MoreApp, update_password, RateUs,Set_Word, Feedback;
	private CheckBoxPreference chk_whatsapp_enable;
	/**
	 * Non-null only while bound: set in onServiceConnected and cleared on disconnect or in onStop.
	 */
	protected IRemote mIService = null;
	/**
	 * Recreated each time a dialog opens; the OK handlers, validators and save methods all read
	 * these same fields.
	 */
	EditText passwordinput,Question,Answer;
	String update_pwd,question,answer;
	private ServiceConnection mServiceConnection = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		try
		{			
			chk_whatsapp_enable = (CheckBoxPreference) findPreference("WhatsApp_Enable");			
			update_password = findPreference("Change_PassWord");
			Set_Word = findPreference("Set_Security_Word");			
			MoreApp = findPreference("MoreApp");
			ShareApp = findPreference("ShareApp");
			RateUs = findPreference("RateUs");
			Feedback = findPreference("Feedback");
			// Must run after the findPreference calls, because it dereferences
			// chk_whatsapp_enable.
			listener();	
			
			// Shows the stored lock flag, defaulting to enabled, the same default LockerService
			// reads.
			chk_whatsapp_enable.setChecked(getSharedPreferences("isLockEnable", MODE_PRIVATE).getBoolean("isLockEnable", true));
		
			Intent lockedService = new Intent(this,LockerService.class);
			// The service is started as well as bound, so it keeps running after onStop unbinds
			// it.
			startService(lockedService);	
			
		 SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
			
			// An absent or empty Question means no security word has been set yet, so the user is
			// reminded to set one.
			if(sharedPref.getString("Question", "").length()==0)
			{
				Toast.makeText(this, getString(R.string.setques), Toast.LENGTH_LONG).show();
			}
												
			update_password.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() 
			{	
				@Override
				public boolean onPreferenceClick(Preference preference) 
				{	AlertDialog.Builder alert = new AlertDialog.Builder(SettingsActivity.this);
				    alert.setTitle("Change Password");
				    alert.setMessage("Enter New Password"); 
				    
				    passwordinput = new EditText(SettingsActivity.this);
				    // Numeric keyboard with masked input, matching the 4-character check in
				    // UpdatevalidateNewpassword.
				    passwordinput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
					alert.setView(passwordinput);
					
				    alert.setPositiveButton("OK", new DialogInterface.OnClickListener() 
				    {
				      public void onClick(DialogInterface dialog, int whichButton) 
				      {
				    	  update_pwd = passwordinput.getEditableText().toString();	
				    	  // Invalid input only shows a toast; the dialog has already closed, so
				    	  // the user must open it again.
				    	  if (UpdatevalidateNewpassword()) 
				    	  {
				    		  UpdatesaveNewPassword();
						  }
				      }
				    });
				    alert.setNegativeButton("CANCEL",new DialogInterface.OnClickListener()
				    {
				    	public void onClick(DialogInterface dialog, int whichButton) 
				        {
				    		dialog.cancel();
				    	}
				    });
					AlertDialog al = alert.create();
					al.show();
					return true;
				}
			});
			
			Set_Word.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() 
			{	
				@Override
				public boolean onPreferenceClick(Preference preference) 
				{	AlertDialog.Builder alert = new AlertDialog.Builder(SettingsActivity.this);
				    alert.setTitle("Set Security Word");				   
				    
				    Question = new EditText(SettingsActivity.this);
				    Question.setHint("Security Question");								
					
				    Answer = new EditText(SettingsActivity.this);
				    Answer.setHint("Security Awnswer");
		
				    // Stacks the question field above the answer field in a single dialog view.
				    LinearLayout layout = new LinearLayout(getApplicationContext());
				    layout.setOrientation(LinearLayout.VERTICAL);
				    layout.addView(Question);
				    layout.addView(Answer);
				    alert.setView(layout);

				    alert.setPositiveButton("OK", new DialogInterface.OnClickListener() 
				    {
				      public void onClick(DialogInterface dialog, int whichButton) 
				      {
				    	  question = Question.getEditableText().toString();
				    	  answer = Answer.getEditableText().toString();	
				        
				    	  // Nothing is saved unless both lengths pass; otherwise the closed dialog
				    	  // leaves only the toast.
				    	  if (validateSecurityWord()) 
				    	  {
				    		  saveSecurityWord();
						  }
				      }
				    });
				    alert.setNegativeButton("CANCEL",new DialogInterface.OnClickListener()
				    {
				    	public void onClick(DialogInterface dialog, int whichButton) 
				        {
				    		dialog.cancel();
				    	}
				    });
				    
					AlertDialog al = alert.create();
					al.show();
					return true;
				}
			});
	
			
	        MoreApp.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() 
			 {
					public boolean onPreferenceClick(Preference arg0) 
					{
						// A missing app for the URL raises ActivityNotFoundException, which
						// becomes a toast instead of a crash.
						Uri uri =  Uri.parse(Glob.accountstring);
						 Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
						 try
						 {
							 startActivity(myAppLinkToMarket);
						 }
						 catch (ActivityNotFoundException e)
						 {
							 Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
						 }
					   
						return true;
					}
			 });
			 
	        ShareApp.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() 
			 {
			     @Override
			     public boolean onPreferenceClick(Preference preference) 
			     {
			         // The body is Glob.sharestring followed directly by Glob.storelink, with no
			         // separator added here.
			         String body = Glob.sharestring+Glob.storelink;

			         Intent sendIntent = new Intent();
			         sendIntent.setAction(Intent.ACTION_SEND);
			         sendIntent.setType("text/plain");
			         sendIntent.putExtra(Intent.EXTRA_TEXT, body);
			         // Sent without a chooser, so the system picks or asks for a handler of plain
			         // text.
			         startActivity(sendIntent);

			         return true;
			     }
			 });
	        
	        RateUs.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() 
			 {
					public boolean onPreferenceClick(Preference arg0) 
					{
						// Same pattern as MoreApp, but opens the app's own store link.
						Uri uri =  Uri.parse(Glob.storelink);
						 Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
						 try
						 {
							 startActivity(myAppLinkToMarket);
						 }
						 catch (ActivityNotFoundException e)
						 {
							 Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
						 }
					   
						return true;
					}
			 });
	        
	        Feedback.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() 
			 {			     
			            @Override
			            public boolean onPreferenceClick(Preference arg0) 
			            {
			            	Intent i = new Intent(Intent.ACTION_SEND);
			            	i.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
			        		// message/rfc822 limits the chooser to email apps; the recipient goes
			        		// in EXTRA_EMAIL as a one-element array.
			        		i.setType("message/rfc822");
			        		startActivity(Intent.createChooser(i, "Choose an Email client :"));
						return true;
			 }
			 });
	        
		}
		catch (Exception e) 
		{
			// A failure while looking up or wiring preferences is only logged, so every step after
			// it in onCreate is skipped.
			e.printStackTrace();
		}
	}	
	
	private boolean validateSecurityWord() 
	{
	// Shows at most one toast, checking the question first. Example: question "Pet?" (4
	// characters) with answer "  ab  " fails on the answer, because the trimmed "ab" has 2.
	boolean valid = true;
	
	// The question counts as typed; the answer counts trimmed, as it is saved.
	if (Question.length() < 4)
		{		
			Toast.makeText(this, "Minimum 4 characters allowed.",Toast.LENGTH_LONG).show();
			valid = false;			
		}
	else if (Answer.getText().toString().trim().length() < 4)
		{		
			Toast.makeText(this, "Minimum 4 characters allowed.",Toast.LENGTH_LONG).show();
			valid = false;			
		}

	return valid;

	}
	
	private void saveSecurityWord() 
	{
		// Written to the default preferences under keys Question and Avswer, each with its own
		// commit. The question keeps its spaces; the answer is trimmed.
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("Question", Question.getText().toString());
		editor.commit();	
		
		SharedPreferences.Editor editorr = sharedPreferences.edit();
		editorr.putString("Avswer", Answer.getText().toString().trim());
		editorr.commit();	
		
		Toast.makeText(this, getString(R.string.stscfly),Toast.LENGTH_LONG).show();
		
		// Starting a fresh instance and finishing this one rebuilds the screen and rebinds to the
		// service through onStart.
		startActivity(new Intent(this, SettingsActivity.class));			
		finish();		
	}	

	private boolean UpdatevalidateNewpassword() 
 {
	// The length is taken as typed, before the trim applied when saving. Example: "1234" passes,
	// while "123" or "12345" shows the toast.
	boolean valid = true;

  // The PIN pads take exactly 4 digits, so a longer password could never be typed.
  if(passwordinput.length()!=4)
  {
 	Toast.makeText(this, getString(R.string.minimuforchar),Toast.LENGTH_LONG).show();
 	valid = false;
  }		
 	
 	return valid;
 }
	
		private void UpdatesaveNewPassword() 
		{
			// The bound parameter updates only the row with PID 1. If that row does not exist, the
			// UPDATE matches nothing and only Utility's copy below changes.
			SQLiteDatabase DB = new DBHandler(this).getWritableDatabase();	
			
		    DB.execSQL("Update AdminPass set Pass=? where PID = 1", new Object[]{passwordinput.getText().toString().trim()});  
		    
			Toast.makeText(this, getString(R.string.updtd),Toast.LENGTH_LONG).show();
		
			DB.close();
			
			// The same trimmed PIN is also stored through Utility, so both stores hold the new
			// value.
			Utility.savepass(getApplicationContext(), passwordinput.getText().toString().trim());
			
			startActivity(new Intent(this, SettingsActivity.class));
			
			finish();					
		}
			
@Override
protected int getPreferencesXmlId() 
{
    return R.xml.settings_example;
}

@Override
protected void onStart() 
{
 super.onStart();
 // Binds each time the activity becomes visible, paired with the unbind in onStop.
 initConnection();
}

@Override
protected void onStop() 
{
 super.onStop();
 if (null != mServiceConnection) 
 {
  // The fields are cleared after unbinding, so the next onStart builds a fresh connection and
  // binds again.
  unbindService(mServiceConnection);
  mIService = null;
  mServiceConnection = null;
 }
}

void initConnection() 
{
 try 
 {
  // Every call makes a new connection object and replaces whatever mServiceConnection held before.
  mServiceConnection = new ServiceConnection() 
  {
   public void onServiceDisconnected(ComponentName name) 
   {
    mIService = null;
   }

   public void onServiceConnected(ComponentName name, IBinder service) 
   {
    mIService = IRemote.Stub.asInterface(service);
   }
  };
  // Binds only when no interface is held; BIND_AUTO_CREATE creates the service if it is not
  // running.
  if (mIService == null) 
  {
   bindService(new Intent(this, LockerService.class),mServiceConnection, Context.BIND_AUTO_CREATE);
  }
 } 
 catch (Exception e) 
 {
  e.printStackTrace();
 }
}	    

private void listener()
{
 chk_whatsapp_enable.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
 {
  @Override
  public boolean onPreferenceChange(Preference preference, Object newValue) 
  {
   // newValue is the checkbox's new Boolean; parsing its string gives true or false.
   boolean enabled = Boolean.valueOf(newValue.toString());
   
   try 
   {
    // The service is told while it is bound; the preference it reads is written either way.
    if (mIService != null) 
    {
      mIService.writeSharePrefrenceLockEnable(enabled);
    }
     SharedPreferences preferences = getSharedPreferences("isLockEnable", MODE_PRIVATE);
     SharedPreferences.Editor editor = preferences.edit();
     editor.putBoolean("isLockEnable", enabled);
     editor.commit();
   } 
   catch (Exception e)
   {
    e.printStackTrace();
   }
   
   // Returning true lets the checkbox keep its new state, even when writing threw and was only
   // logged.
   return true;
  }
 });
}
}
