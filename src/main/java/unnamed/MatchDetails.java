/*
 * Mutable bean of thirteen match-detail strings, each null until its setter runs. Every field has
 * a setter, but only referee, country, toss, status, result, stadium and winner have getters.
 * Values set for id, date, time, city, series and umpire are therefore held without being readable
 * through this class.
 */
package unnamed;

public class MatchDetails {
    private String id;
    private String date;
    private String time;
    private String city;
    private String country;
    private String series;
    /**
     * Stored exactly as given; no format or allowed range is checked by any setter.
     */
    private String status;
    private String toss;
    private String result;
    private String stadium;
    private String umpire;
    private String winner;
    private String referee;

    public void setId(String id) {
        this.id = id;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setSeries(String series) {
        this.series = series;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setToss(String toss) {
        this.toss = toss;
    }

    public void setStadium(String stadium) {
        this.stadium = stadium;
    }

    public void setUmpire(String umpire) {
        this.umpire = umpire;
    }

    public void setWinner(String winner) {
        this.winner = winner;
    }

    public void setReferee(String referee) {
        this.referee = referee;
    }

    public String getReferee() {
        return referee;
    }

    public String getCountry() {
        return country;
    }

    public String getToss() {
        return toss;
    }

    public String getStatus() {
        return status;
    }

    public String getResult() {
        return result;
    }

    public String getStadium() {
        return stadium;
    }

    public String getWinner() {
        return winner;
    }
}
