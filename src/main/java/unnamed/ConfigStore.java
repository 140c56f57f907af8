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

	private static final String TAG = ConfigStore.class.getName();
	
	/**
	 * Reads the "AppConfiguration" preference, decrypts it and parses it as JSON on every call,
	 * with no caching. Returns null when the preference is missing or empty, or when parsing
	 * throws JsonSyntaxException.
	 */
	private static Configuration loadConfiguration(Context context) {
		Configuration config = null;

		String loadedConfiguration = PrefsStore.getPref(context,
				"AppConfiguration", "");

		if (!TextUtils.isEmpty(loadedConfiguration)) {
			String savedConfigurationDecrypt = DbValues
					.decrypt(loadedConfiguration);
			try {
				config = JsonUtils.fromJson(Configuration.class,
						savedConfigurationDecrypt);

			} catch (JsonSyntaxException ex) {
				if (BuildConstants.isLogEnabled) {
					FileLogger.logErrorMessage(TAG, "Caught JsonSyntax Exception, config is set to null.");
				}
			}
		}

		return config;

	}

	public static NamedInsured getNamedInsured2(Context context) {
		NamedInsured namedInsuredConfig = null;

		// The null check and the use are two separate loads, so each getter below reads, decrypts
		// and parses the stored configuration twice.
		if (loadConfiguration(context) != null) {
			namedInsuredConfig = loadConfiguration(context).getNamedInsured();
		}

		return namedInsuredConfig;

	}

	public static Operator getOperator2(Context context) {
		Operator operatorConfig = null;

		if (loadConfiguration(context) != null) {
			operatorConfig = loadConfiguration(context).getOperator();
		}

		return operatorConfig;

	}

	public static TrialEligible getTrialEligible2(Context context) {
		TrialEligible trialEligibleConfig = null;

		if (loadConfiguration(context) != null) {
			trialEligibleConfig = loadConfiguration(context)
					.getTrialEligible();
		}

		return trialEligibleConfig;

	}

	public static TrialNonCustomer getTrialNonCustomer2(Context context) {
		TrialNonCustomer triaNonCustomerConfig = null;

		if (loadConfiguration(context) != null) {
			triaNonCustomerConfig = loadConfiguration(context)
					.getTrialNonCustomer();
		}

		return triaNonCustomerConfig;

	}

	public static TrialNotEligible getTrialNotEligible2(Context context) {
		TrialNotEligible trialNotEligibleConfig = null;

		if (loadConfiguration(context) != null) {
			trialNotEligibleConfig = loadConfiguration(context)
					.getTrialNotEligible();
		}

		return trialNotEligibleConfig;

	}
	
	public static AppInfoConfig getAppInfo2(Context context) {
		AppInfoConfig appConfig = null;

		if (loadConfiguration(context) != null) {
			appConfig = loadConfiguration(context)
					.getAppInfo();
		}

		return appConfig;

	}
	
	/**
	 * Builds multi-line debug text from the stored configuration. A section appears only when its
	 * part is non-null, and the result is "" when nothing is stored.
	 */
	public static String dumpConfiguration(Context context){
		
		String configDump = "";
		// Every getter call reloads the configuration, so the appInfo section alone does 5 getter
		// calls, which is 10 full read/decrypt/parse passes.
		if(getAppInfo2(context) != null){
			
			configDump = configDump + "\n appInfo = " + "app_frt_crt_accnt = " + getAppInfo2(context).getCreateAccountFlag() + "\n";
			
			configDump = configDump + " app_ftr_act_code = " + getAppInfo2(context).getEnterActivationCodeFlag() + "\n";
			
			configDump = configDump + " app_ftr_login = " + getAppInfo2(context).getLoginFlag() + "\n";
			
			configDump = configDump + " app_killswitch = " + getAppInfo2(context).getAppKillSwitchFlag() + "\n";
		}
		
		if(getNamedInsured2(context) != null){
			
			configDump = configDump + "\n namedInsured = " + "ni_dash_int_card =" + 
					getNamedInsured2(context).getNamedInsuredIntegrationCardFlag() + "\n";
			
			configDump = configDump + " ni_dash_int_card_info = " + getNamedInsured2(context).getNamedInsuredIntegrationCardInfo() + "\n";
			
			configDump = configDump + " ni_mesg = " + getNamedInsured2(context).getNamedInsuredMessageFlag() + "\n";
			
			configDump = configDump + " ni_mesg_info = " + getNamedInsured2(context).getNamedInsuredMessageInfo() + "\n";
			
			configDump = configDump + " ni_redirect = " + getNamedInsured2(context).getNamedInuredRedirectFlag() + "\n";
		}
		
		if(getOperator2(context) != null){
			
			configDump = configDump + "\n operator = " + "opr_dash_int_card =" + 
					getOperator2(context).getOperatorIntegrationCardFlag() + "\n";
			
			configDump = configDump + " opr_dash_int_card_info = " + getOperator2(context).getOperatorIntegrationCardInfo() + "\n";
			
			configDump = configDump + " opr_mesg = " + getOperator2(context).getOperatorMessageFlag() + "\n";
			
			configDump = configDump + " opr_mesg_info = " + getOperator2(context).getOperatorMessageInfo() + "\n";
			
			configDump = configDump + " opr_redirect = " + getOperator2(context).getOperatorRedirectFlag() + "\n";
		}
		
		if(getTrialEligible2(context) != null){
			
			configDump = configDump + "\n trialEligible = " + "te_add_to_policy =" + 
					getTrialEligible2(context).getTrialEligibleAddToPolicyFlag() + "\n";
			
			configDump = configDump + " te_dash_int_card =" + 
					getTrialEligible2(context).getTrialEligibleIntegrationCardFlag() + "\n";
			
			configDump = configDump + " te_dash_int_card_info =" + getTrialEligible2(context).getTrialEligibleIntegrationCardInfo() + "\n";
			
			configDump = configDump + " te_entr_act_code =" + getTrialEligible2(context).getTrialEligibleEnterActivationCodeFlag() + "\n";
			
			configDump = configDump + " te_mesg =" + getTrialEligible2(context).getTrialEligibleMessageFlag() + "\n";
			
			configDump = configDump + " te_mesg_info =" + getTrialEligible2(context).getTrialEligibleMessageInfo() + "\n";
			
			configDump = configDump + " te_redirect =" + getTrialEligible2(context).getTrialEligibleRedirectFlag() + "\n";
		}
		
		if(getTrialNonCustomer2(context) != null){
			
			configDump = configDump + "\n trialNonCustomer = " + "tnc_dash_int_card =" + 
					getTrialNonCustomer2(context).getTrialNonCustomerIntegrationCardFlag() + "\n";
			
			configDump = configDump + " tnc_dash_int_card_info =" + getTrialNonCustomer2(context).getTrialNonCustomerIntegrationCardInfo() + "\n";
			
			configDump = configDump + " tnc_entr_act_code =" + getTrialNonCustomer2(context).getTrialNonCustomerEnterActivationCodeFlag() + "\n";
			
			configDump = configDump + " tnc_mesg =" + getTrialNonCustomer2(context).getTrialNonCustomerMessageFlag() + "\n";
			
			configDump = configDump + " tnc_mesg_info =" + getTrialNonCustomer2(context).getTrialNonCustomerMessageInfo() + "\n";
			
			configDump = configDump + " tnc_redirect =" + getTrialNonCustomer2(context).getTrialNonCustomerRedirectFlag() + "\n";
		
		}
		
		if(getTrialNotEligible2(context) != null){
			
			configDump = configDump + "\n trialNotEligible = " + "tne_dash_int_card =" + 
					getTrialNotEligible2(context).getTrialNotEligibleIntegrationCardFlag() + "\n";
			
			configDump = configDump + " tne_dash_int_card_info =" + getTrialNotEligible2(context).getTrialNotEligibleIntegrationCardInfo() + "\n";
			
			configDump = configDump + " tne_entr_act_code =" + getTrialNotEligible2(context).getTrialNotEligibleActivationCodeFlag() + "\n";
			
			configDump = configDump + " tne_mesg =" + getTrialNotEligible2(context).getTrialNotEligibleMessageFlag() + "\n";
			
			configDump = configDump + " tne_mesg_info =" + getTrialNotEligible2(context).getTrialNotEligibleMessageInfo() + "\n";
			
			configDump = configDump + " tne_redirect =" + getTrialNotEligible2(context).getTrialNotEligibleRedirectFlag() + "\n";
		
		}
		
		return configDump;
		
	}
}
