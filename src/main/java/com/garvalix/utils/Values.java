package com.garvalix.utils;

/**
 * The AWS Cognito values, the SEI keys and the PDF key: placeholders, the same ones the
 * stand-in server uses.
 */
public class Values {

	private static Values instance;

	public static Values getInstance() {
		if (instance == null)
			instance = new Values();
		return instance;
	}

	/** AWS account id. */
	public String jGetKey_K_A() {
		return "000000000000";
	}

	/** Cognito identity pool id. */
	public String jGetKey_K_B() {
		return "eu-west-1:00000000-0000-0000-0000-000000000000";
	}

	/** Role of unauthenticated Cognito users. */
	public String jGetKey_K_C() {
		return "arn:aws:iam::000000000000:role/Cognito_Unauth_Role";
	}

	/** Key of the SEI file path. */
	public String jGetKeyA() {
		return "<SEI_PATH_KEY>";
	}

	/** Key of the SEI PDF password. */
	public String jGetKeyB() {
		return "<SEI_PASSWORD_KEY>";
	}

	/** Password of the issue PDFs. */
	public String getKey() {
		return "<PDF_KEY>";
	}
}
