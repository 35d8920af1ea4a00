/*
 * Orders LetraTOPTVZ objects by song title, compared lowercased with accents and punctuation
 * normalized. Titles starting with a digit go after all others, and among themselves they are
 * ordered by their first digit only.
 */
package br.com.alsavel.letrastoptvz;

import br.com.alsavel.letrastoptvz.vo.LetraTOPTVZ;

import java.util.Comparator;

public class MusicaComparator implements Comparator<LetraTOPTVZ> {

	@Override
	public int compare(LetraTOPTVZ l1, LetraTOPTVZ l2) {
		String o1 = l1.getMusica().toLowerCase();
		String o2 = l2.getMusica().toLowerCase();
		
		// Both titles are already lowercase here, so only the lowercase accent rules in converte
		// change them.
		o1 = converte(o1);
		o2 = converte(o2);
		
		
		// titulos iniciados por digito ficam reduzidos ao primeiro digito
	    o1 = o1.replaceAll("^([0-9]).*$", "$1");
	    o2 = o2.replaceAll("^([0-9]).*$", "$1");
	    
	   
	    // A title starting with a digit is always placed after one that does not. Two digit-led
	    // titles are ordered by their first digit.
	    try{
	        // Parsing succeeds only for that single digit. Example: "10 coisas" against "2 vezes"
	        // compares "1" with "2", which is negative, so the first comes before the second; two
	        // titles with the same first digit compare equal.
	        Integer.parseInt(o1);
	        return o2.matches("[0-9]") ? o1.compareTo(o2) : 1;
	    }catch(NumberFormatException numberFormatException){
	        try{
	            Integer.parseInt(o2);
	            return -1;
	        }catch(NumberFormatException numberFormatException2){
	           return  o1.compareTo(o2);
	        }
	    }
	}
	
	   public String converte(String text) 
	    {
	        
	        text = text.replaceAll("[ãâàáä]","a");
	        text = text.replaceAll("[êèéë]","e");
	        text = text.replaceAll("[îìíï]","i");
	        text = text.replaceAll("[õôòóö]","o");
	        text = text.replaceAll("[ûúùü]","u");
	        
	        text = text.replaceAll("[ÃÂÀÁÄ]","A");
	        text = text.replaceAll("[ÊÈÉË]","E");
	        text = text.replaceAll("[ÎÌÍÏ]","I");
	        text = text.replaceAll("[ÕÔÒÓÖ]","O");
	        text = text.replaceAll("[ÛÙÚÜ]","U");
	        
	        text = text.replace('ç', 'c');
	        text = text.replace('Ç', 'C');
	        text = text.replace('ñ', 'n');
	        text = text.replace('Ñ', 'N');
	        
	        // Exclamation marks are dropped, while the other listed symbols become spaces, so
	        // words stay apart and those spaces take part in the comparison.
	        text = text.replaceAll("!", "");
	        
	        
	        text = text.replaceAll("[\\[\\´\\`\\?!\\@\\#\\$\\%\\¨\\*]", " ");
	        
	        text = text.replaceAll("[\\(\\)\\=\\{\\}\\[\\]\\~\\^\\]]", " ");
	        
	        text = text.replaceAll("[\\.\\;\\-\\_\\+\\'\\ª\\º\\:\\;\\/]", " ");
	        return text;
	    }

}
