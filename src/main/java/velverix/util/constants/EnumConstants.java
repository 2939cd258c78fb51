/*
 * Groups enums inside holder classes. Each enum stores a text or an int in its constructor and
 * hands it back through toString or getValue. Every string text here equals one of the
 * ValueConstants strings, so an enum's toString and the matching constant compare equal.
 * PlacesAccuracyLevel also maps an int back to a level and each level to a multiplier.
 */
package velverix.util.constants;

public class EnumConstants
{
	public static final class VelverixHARRunReasonEnum {
		/**
		 * toString returns the lowercase text; for example, RULEBASED gives "rulebased".
		 */
		public enum VelverixHARRunReasonTypeString {
			DEVELOPER("developer"),
			RULEBASED("rulebased"),
			REQUIRED("required");

			private final String text;

			private VelverixHARRunReasonTypeString(final String text) {
				this.text = text;
			}

			@Override
			public String toString() {
				return text;
			}
		}
	}
	
	public static final class VotingEnum{
		public enum VotingTypeString {
			GENDER("gender")
			,HEIGHT("height")
			,WEIGHT("weight")
			,INTEREST("interest")			
			,ACTIVITY("activity")
			,LOCATION("location")
			,TIME("time")
			,STEPCOUNT("stepcount")
			,EVENTS("events")
			,VARIABLES("variables");
			
			private final String text;
			private VotingTypeString(final String text) { this.text = text; }
			
			@Override
			public String toString() { return text; }

			public static int getTotalCount()
			{
				// Counts the constants at runtime, so with the ten listed it returns 10.
				return VotingTypeString.values().length;
			}
			
			public static int getDemographicsCount()
			{
				// This is a fixed 3 that does not follow the enum, so adding or removing constants
				// leaves it unchanged.
				return 3;
			}
		}
		
		
	}
	
	
	public static final class PlacesAccuracyEnum
	{
		public enum PlacesAccuracyLevel
		{
			/**
			 * These ints are what getValue returns and what setValue and getMultiplierValue switch
			 * on. A change here needs the same change in both switches.
			 */
			EAccuracyHigh(0)
			,EAccuracyMedium(1)
			,EAccuracyLow(2)
			;
			
			private int enumValue;
			PlacesAccuracyLevel (int value) { this.enumValue = value; }
			public int getValue() { return this.enumValue; }
			/**
			 * Reverses getValue: 0, 1 and 2 give High, Medium and Low. Any other int, such as 7 or
			 * -1, falls back to EAccuracyHigh.
			 */
			public static  PlacesAccuracyLevel setValue(int value) {
				 switch (value)
				 {
				 	case 0:
				 		return EAccuracyHigh;
				 	case 1:
				 		return EAccuracyMedium;
				 	case 2:
				 		return EAccuracyLow;
				 }
				 return EAccuracyHigh;
			}
			


			/**
			 * Keyed on the stored int: High gives 2.0, Medium 4.0 and Low 6.0. The last return
			 * needs an int outside 0..2, which none of the three constructors stores.
			 */
			public float getMultiplierValue()
			{
				switch (enumValue)
				{
				case 0:
					return 2.0f;
				case 1:
					return 4.0f;
				case 2:
					return 6.0f;

				}
				
				return 2;
			}
		}
	
	}
	
	
	public static final class GenderEnum
	{
		public enum GenderTypeString
		{
			MALE("male")
			, FEMALE("female")
			, NOGENDERVALUE("novalue")
			;

			private final String text;
			private GenderTypeString(final String text) { this.text = text; }

			@Override
			public String toString() { return text; }
		}

		/**
		 * toString returns the letter code; for example, GENDERSERVERFEMALE gives "F".
		 */
		public enum GenderServerTypeString
		{
			GENDERSERVERMALE("M")
			, GENDERSERVERFEMALE("F")
			, GENDERSERVERUNKOWN("A")
			;

			private String enumValue;
			GenderServerTypeString (String value) { this.enumValue = value; }

			@Override
			public String toString() { return this.enumValue; }
		}

		public enum GenderSourceTypeString
		{
			GENDERACCEL("genderaccel")
			,GENDERSERVER1("genderserver1")
			;

			private String enumValue;
			GenderSourceTypeString(String value) { this.enumValue = value; }
			public String toString() { return this.enumValue; }
		}
	}
	
	public static final class LocationEnum
	{
		public enum LocationTypeString {
			/**
			 * The text does not always follow the constant name: OFFICE gives "office", but
			 * GEOOFFICE gives "geowork" and TRANSPORT gives "transit". Match stored values on the
			 * text, not on the name.
			 */
			HOME("home")
			, OFFICE("office")
			,TRANSPORT("transit")
			,OTHER("other")
			,GEOHOME("geohome")
			,GEOOFFICE("geowork")
			,NONE("none")
			,UNIVERSITY("university")
			,GEO_UNIVERSITY("geouniversity")
			,TRAIN_STATION("train_station")
			,GEO_TRAIN_STATION("geotrainstation")
			,BUS_STATION("bus_station")
			,GEO_BUS_STATION("geobusstation")
			,SHOPPING_MALL("shopping_mall")
			,GEO_SHOPPING_MALL("geoshoppingmall")
			,SUPER_MARKET("super_market")
			,GEO_SUPER_MARKET("geosupermarket")
			,RESTAURANT("restaurant")
			,GEO_RESTAURANT("georestaurant")
			,CAFE("cafe")
			,GEO_CAFE("geocafe")
			,SCHOOL("school")
			,GEO_SCHOOL("geoschool")
			,PARK("park")
			,GEO_PARK("geopark")
			,BAR("bar")
			,GEO_BAR("geobar")
			,LIFE_STYLE("life_style")
			,GEO_LIFE_STYLE("geolifestyle")
			,WORSHIP_PLACE("worship_place")
			,GEO_WORSHIP_PLACE("geoworkshipplace")
			,CUSTOM_PLACE("customplace")
			,GEO_CUSTOM_PLACE("geocustomplace")
			;

			private final String text;

			private LocationTypeString(final String text) {
				this.text = text;
			}

			@Override
			public String toString() {
				return text;
			}
		}
	}


}
