/*
 * Gives access to the per-user-type sections of a saved app configuration. The configuration is
 * kept as an encrypted JSON string in the "AppConfiguration" preference. loadConfiguration reads,
 * decrypts and parses it without caching, and each public getter calls it twice: once for the null
 * check and once to read its section. No state is held between calls, so every getter reflects the
 * preference as it is when the getter runs. dumpConfiguration calls the getters again for every
 * line, so building one text report of all sections parses the preference many times.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;

import com.syvadex.model.webservices.drivewise.Configuration;
import com.syvadex.model.webservices.drivewise.usertypeinfo.AppInfoConfig;
import com.syvadex.model.webservices.drivewise.usertypeinfo.NamedInsured;
import com.syvadex.model.webservices.drivewise.usertypeinfo.Operator;
import com.syvadex.model.webservices.drivewise.usertypeinfo.TrialEligible;
import com.syvadex.model.webservices.drivewise.usertypeinfo.TrialNonCustomer;
import com.syvadex.model.webservices.drivewise.usertypeinfo.TrialNotEligible;

public class ConfigStore {

	/**
	 * Class name used as the log tag when a stored configuration fails to parse.
	 */
	private static final String TAG = ConfigStore.class.getName();
	
	/**
	 * Reads the "AppConfiguration" preference, decrypts it and parses it as JSON on every call,
	 * with no caching. Returns null when the preference is missing or empty, or when parsing
	 * throws JsonSyntaxException.
	 */
	private static Configuration loadConfiguration(Context context) {
		Configuration config = null;

		// A missing preference comes back as the empty default, which the emptiness check treats
		// like a stored empty string, so neither one reaches decryption.
		String loadedConfiguration = PrefsStore.getPref(context,
				"AppConfiguration", "");

		if (!TextUtils.isEmpty(loadedConfiguration)) {
			// The stored value is ciphertext, so it must be decrypted before parsing; only the
			// decrypted text is handed to the JSON parser.
			String savedConfigurationDecrypt = DbValues
					.decrypt(loadedConfiguration);
			try {
				config = JsonUtils.fromJson(Configuration.class,
						savedConfigurationDecrypt);

			} catch (JsonSyntaxException ex) {
				// Logging depends on the build flag; with it off, a malformed configuration is
				// dropped silently and callers only see null.
				if (BuildConstants.isLogEnabled) {
					FileLogger.logErrorMessage(TAG, "Caught JsonSyntax Exception, config is set to null.");
				}
			}
		}

		return config;

	}

	/**
	 * Returns the named-insured section, or null when nothing loads. loadConfiguration runs twice
	 * here, so the preference is decrypted and parsed twice per call; the other section getters
	 * follow the same pattern.
	 */
	public static NamedInsured getNamedInsured(Context context) {
		NamedInsured namedInsuredConfig = null;

		if (loadConfiguration(context) != null) {
			namedInsuredConfig = loadConfiguration(context).getNamedInsured();
		}

		return namedInsuredConfig;

	}

	/**
	 * Same two-load pattern as getNamedInsured, returning the operator section or null.
	 */
	public static Operator getOperator(Context context) {
		Operator operatorConfig = null;

		if (loadConfiguration(context) != null) {
			operatorConfig = loadConfiguration(context).getOperator();
		}

		return operatorConfig;

	}

	/**
	 * Returns the trial-eligible section, or null when no configuration can be loaded.
	 */
	public static TrialEligible getTrialEligible(Context context) {
		TrialEligible trialEligibleConfig = null;

		if (loadConfiguration(context) != null) {
			trialEligibleConfig = loadConfiguration(context)
					.getTrialEligible();
		}

		return trialEligibleConfig;

	}

	/**
	 * Returns the trial non-customer section, or null when no configuration can be loaded.
	 */
	public static TrialNonCustomer getTrialNonCustomer(Context context) {
		TrialNonCustomer trialNonCustomerConfig = null;

		if (loadConfiguration(context) != null) {
			trialNonCustomerConfig = loadConfiguration(context)
					.getTrialNonCustomer();
		}

		return trialNonCustomerConfig;

	}

	/**
	 * Returns the trial not-eligible section, or null when no configuration can be loaded.
	 */
	public static TrialNotEligible getTrialNotEligible(Context context) {
		TrialNotEligible trialNotEligibleConfig = null;

		if (loadConfiguration(context) != null) {
			trialNotEligibleConfig = loadConfiguration(context)
					.getTrialNotEligible();
		}

		return trialNotEligibleConfig;

	}
	
	/**
	 * Returns the app-info section; dumpConfiguration uses a null result here to leave the
	 * app-info block out of the report.
	 */
	public static AppInfoConfig getAppInfo(Context context) {
		AppInfoConfig appConfig = null;

		if (loadConfiguration(context) != null) {
			appConfig = loadConfiguration(context)
					.getAppInfo();
		}

		return appConfig;

	}
	
	/**
	 * Builds a multi-line text report of every section that loads, in a fixed order: app info,
	 * named insured, operator, trial eligible, trial non-customer, trial not eligible. A null
	 * section is omitted, so with no stored configuration the result is the empty string. Each
	 * field line calls its section getter again, so each line triggers a fresh load of the whole
	 * configuration.
	 */
	public static String dumpConfiguration(Context context){
		
		String configDump = "";
		// Each block opens with a blank line and the section name, with its first field on the
		// same line; later fields go on their own lines with one leading space, for example "
		// app_killswitch = <value>".
		if(getAppInfo(context) != null){
			
			configDump = configDump + "\n appInfo = " + "app_frt_crt_accnt = " + getAppInfo(context).getCreateAccountFlag() + "\n";
			
			configDump = configDump + " app_ftr_act_code = " + getAppInfo(context).getEnterActivationCodeFlag() + "\n";
			
			configDump = configDump + " app_ftr_login = " + getAppInfo(context).getLoginFlag() + "\n";
			
			configDump = configDump + " app_killswitch = " + getAppInfo(context).getAppKillSwitchFlag() + "\n";
		}
		
		// Named-insured block; like the others, it is skipped entirely when its section is null,
		// so no keys appear for it.
		if(getNamedInsured(context) != null){
			
			configDump = configDump + "\n namedInsured = " + "ni_dash_int_card =" + 
					getNamedInsured(context).getNamedInsuredIntegrationCardFlag() + "\n";
			
			configDump = configDump + " ni_dash_int_card_info = " + getNamedInsured(context).getNamedInsuredIntegrationCardInfo() + "\n";
			
			configDump = configDump + " ni_mesg = " + getNamedInsured(context).getNamedInsuredMessageFlag() + "\n";
			
			configDump = configDump + " ni_mesg_info = " + getNamedInsured(context).getNamedInsuredMessageInfo() + "\n";
			
			configDump = configDump + " ni_redirect = " + getNamedInsured(context).getNamedInuredRedirectFlag() + "\n";
		}
		
		if(getOperator(context) != null){
			
			configDump = configDump + "\n operator = " + "opr_dash_int_card =" + 
					getOperator(context).getOperatorIntegrationCardFlag() + "\n";
			
			configDump = configDump + " opr_dash_int_card_info = " + getOperator(context).getOperatorIntegrationCardInfo() + "\n";
			
			configDump = configDump + " opr_mesg = " + getOperator(context).getOperatorMessageFlag() + "\n";
			
			configDump = configDump + " opr_mesg_info = " + getOperator(context).getOperatorMessageInfo() + "\n";
			
			configDump = configDump + " opr_redirect = " + getOperator(context).getOperatorRedirectFlag() + "\n";
		}
		
		if(getTrialEligible(context) != null){
			
			configDump = configDump + "\n trialEligible = " + "te_add_to_policy =" + 
					getTrialEligible(context).getTrialEligibleAddToPolicyFlag() + "\n";
			
			configDump = configDump + " te_dash_int_card =" + 
					getTrialEligible(context).getTrialEligibleIntegrationCardFlag() + "\n";
			
			configDump = configDump + " te_dash_int_card_info =" + getTrialEligible(context).getTrialEligibleIntegrationCardInfo() + "\n";
			
			configDump = configDump + " te_entr_act_code =" + getTrialEligible(context).getTrialEligibleEnterActivationCodeFlag() + "\n";
			
			configDump = configDump + " te_mesg =" + getTrialEligible(context).getTrialEligibleMessageFlag() + "\n";
			
			configDump = configDump + " te_mesg_info =" + getTrialEligible(context).getTrialEligibleMessageInfo() + "\n";
			
			configDump = configDump + " te_redirect =" + getTrialEligible(context).getTrialEligibleRedirectFlag() + "\n";
		}
		
		if(getTrialNonCustomer(context) != null){
			
			configDump = configDump + "\n trialNonCustomer = " + "tnc_dash_int_card =" + 
					getTrialNonCustomer(context).getTrialNonCustomerIntegrationCardFlag() + "\n";
			
			configDump = configDump + " tnc_dash_int_card_info =" + getTrialNonCustomer(context).getTrialNonCustomerIntegrationCardInfo() + "\n";
			
			configDump = configDump + " tnc_entr_act_code =" + getTrialNonCustomer(context).getTrialNonCustomerEnterActivationCodeFlag() + "\n";
			
			configDump = configDump + " tnc_mesg =" + getTrialNonCustomer(context).getTrialNonCustomerMessageFlag() + "\n";
			
			configDump = configDump + " tnc_mesg_info =" + getTrialNonCustomer(context).getTrialNonCustomerMessageInfo() + "\n";
			
			configDump = configDump + " tnc_redirect =" + getTrialNonCustomer(context).getTrialNonCustomerRedirectFlag() + "\n";
		
		}
		
		// The last block; after it the accumulated text is returned unchanged, with no trimming of
		// the leading newline.
		if(getTrialNotEligible(context) != null){
			
			configDump = configDump + "\n trialNotEligible = " + "tne_dash_int_card =" + 
					getTrialNotEligible(context).getTrialNotEligibleIntegrationCardFlag() + "\n";
			
			configDump = configDump + " tne_dash_int_card_info =" + getTrialNotEligible(context).getTrialNotEligibleIntegrationCardInfo() + "\n";
			
			configDump = configDump + " tne_entr_act_code =" + getTrialNotEligible(context).getTrialNotEligibleActivationCodeFlag() + "\n";
			
			configDump = configDump + " tne_mesg =" + getTrialNotEligible(context).getTrialNotEligibleMessageFlag() + "\n";
			
			configDump = configDump + " tne_mesg_info =" + getTrialNotEligible(context).getTrialNotEligibleMessageInfo() + "\n";
			
			configDump = configDump + " tne_redirect =" + getTrialNotEligible(context).getTrialNotEligibleRedirectFlag() + "\n";
		
		}
		
		return configDump;
		
	}
}
